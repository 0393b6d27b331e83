// Stand-in for the Firebase datatransport default scheduler (backends, work queue, logger) that
// app.task.DispatchTask kind 1 names.
package scheduler

import backend.BackendRegistry
import java.util.concurrent.Executor
import java.util.logging.Logger

open class EventScheduler(@JvmField val backends: BackendRegistry, @JvmField val queue: Executor) {
    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
