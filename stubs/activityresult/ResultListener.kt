// Stand-in for the concurrent-futures resolver interface (attachCompleter) under the name
// app.tasks.DispatchAdapter uses.
package activityresult

import futures.FutureCompleter

interface ResultListener {
    fun attachCompleter(completer: FutureCompleter): Any
}
