package lists

/** List helpers: [fromArray] is a fixed-size list view of an array (as Arrays.asList). */
object ListUtils {
    @JvmStatic
    fun <T> fromArray(items: Array<T>): List<T> = items.asList()
}
