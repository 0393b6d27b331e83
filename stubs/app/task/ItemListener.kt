// Stand-in for a library internal item listener and its payload (app.task.TaskRunnable kind 0).
package app.task

interface Payload

fun interface ItemListener {
    fun handle(id: Int, value: Any?, payload: Payload)
}
