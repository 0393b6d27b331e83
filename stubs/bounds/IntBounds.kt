// Stand-in for the Kotlin ranges helper (coerceAtMost) under the name app.tasks.SwitchTask kind 23
// calls it by.
package bounds

object IntBounds {
    @JvmStatic
    fun clamp(value: Int, max: Int): Int = if (value > max) max else value
}
