// Stand-in for an image-loader timing record (app.task.TaskRunnable kind 20): measurements by name,
// elapsed time, kind.
package app.tasks

class TimingResult(@JvmField val values: HashMap<String, Any?>, @JvmField val elapsed: Long, @JvmField val kind: Int)
