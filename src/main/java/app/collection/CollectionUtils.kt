package app.collection

/** List helper of the floating dialog (the most recent activity is the last one tracked). */
object CollectionUtils {
    @JvmStatic
    fun <T> last(list: List<T>): T = list.last()
}
