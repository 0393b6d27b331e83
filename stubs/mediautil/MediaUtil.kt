// Stand-in for media3's util helpers (app.tasks.DispatchAdapter clampPosition).
package mediautil

object MediaUtil {
    @JvmStatic
    fun constrainValue(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}

interface ValueFormatter
