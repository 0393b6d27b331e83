// Stand-in for the kotlinx-coroutines deferred job internals that app.tasks.DispatchAdapter's
// future adapter names.
package coroutines

interface BackgroundJob {
    fun onCompletion(handler: (Throwable?) -> Unit)
    fun result(): Any?
}

interface DeferredValue : BackgroundJob
