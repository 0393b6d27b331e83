// Stand-in for a library serial executor (app.tasks.SwitchTask kind 25): runs its tasks one after
// another on the executor it wraps.
package serial

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SequentialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(app.tasks.SwitchTask(25, this, command))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
