// Stand-in for a library work queue and its queued task (app.tasks.SwitchTask kind 8).
package concurrency

import java.util.ArrayDeque

class TaskQueue {
    private val tasks = ArrayDeque<Runnable>()

    @Synchronized
    fun enqueue(task: Runnable) {
        tasks.add(task)
    }
}
