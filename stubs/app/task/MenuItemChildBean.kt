// Stand-in for media3's media period id (app.task.TaskRunnable kind 22); media3 is not in this build.
package app.task

class MenuItemChildBean(@JvmField val periodUid: Any?, @JvmField val windowSequenceNumber: Long)
