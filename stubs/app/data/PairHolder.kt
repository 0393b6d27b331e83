// Stand-in for a library internal id/value pair (app.task.TaskRunnable kind 0).
package app.data

class PairHolder(@JvmField val id: Int, @JvmField val value: Any?)
