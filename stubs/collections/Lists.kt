// Stand-in for the immutable-list internals (builder, frozen list) that app.tasks.DispatchAdapter
// names.
package collections

class FrozenList(items: List<Any?>) : List<Any?> by ArrayList(items)

class ListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?): ListBuilder {
        items.add(item)
        return this
    }

    fun build(): FrozenList = FrozenList(items)
}

object ListBase {
    @JvmStatic
    fun builder(): ListBuilder = ListBuilder()
}
