// Stand-in for a library queued task (app.tasks.SwitchTask kind 8).
package queue

class QueuedTask(private val body: Runnable) : Runnable {
    override fun run() = body.run()
}
