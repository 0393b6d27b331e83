// Stand-in for androidx.work's serial task executor (app.tasks.DispatchRunnable kind 13): runs the
// queued tasks in order on the executor it wraps.
package app.executor

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialTaskExecutor(private val executor: Executor) {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    fun enqueue(task: Runnable) {
        tasks.add(Runnable {
            try {
                task.run()
            } finally {
                next()
            }
        })
        if (active == null) next()
    }

    @Synchronized
    private fun next() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
