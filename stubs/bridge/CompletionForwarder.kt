// Stand-in for the coroutines-to-future bridge that completes a future when its job ends
// (app.tasks.DispatchAdapter attachCompleter).
package bridge

import coroutines.BackgroundJob
import futures.FutureCompleter

class CompletionForwarder(private val kind: Int, private val completer: FutureCompleter, private val job: BackgroundJob) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (error != null) completer.setException(error) else completer.set(job.result())
    }
}
