package ranges

object RangeUtils {
    /** [value] kept within 0..[max] (0 when max is negative). */
    @JvmStatic
    fun coerceInt(value: Int, max: Int): Int = value.coerceIn(0, maxOf(max, 0))
}
