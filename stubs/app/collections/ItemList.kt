// Stand-in for the immutable list and its builder of media3's queue tracker (app.task.TaskRunnable
// kind 22).
package app.collections

class ItemList private constructor(private val items: List<Any?>) : List<Any?> by items {
    companion object {
        @JvmStatic
        fun copyOf(items: Collection<Any?>): ItemList = ItemList(ArrayList(items))
    }
}

class ListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?): ListBuilder {
        items.add(item)
        return this
    }

    fun build(): List<Any?> = ArrayList(items)
}
