// Stand-in for a library countdown of pending tasks with its finish listener
// (app.tasks.DispatchRunnable kind 5).
package app.counter

fun interface FinishListener {
    fun onFinished()
}

class PendingTaskCounter(@JvmField var pendingCount: Int, @JvmField val listener: FinishListener)
