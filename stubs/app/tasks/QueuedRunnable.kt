// Stand-in for androidx.work's queued scheduling step (app.tasks.DispatchRunnable kind 13).
package app.tasks

import app.work.WorkScheduler

class QueuedRunnable(private val scheduler: WorkScheduler, private val kind: Int) : Runnable {
    override fun run() {
        scheduler.toString()
    }
}
