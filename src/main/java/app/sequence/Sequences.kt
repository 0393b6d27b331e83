/*
 * Extension helpers that wrap an iterator as a Sequence and collect any Sequence into a List.
 */
package app.sequence

fun Iterator<Any>.asSequence(): Sequence<Any> {
    return SequenceWrapper(SequenceGenerator(this, 1))
}

fun Sequence<Any?>.toList(): List<Any?> {
    val it: Iterator<Any?> = this.iterator()
    if (!it.hasNext()) return emptyList()
    val item = it.next()
    // With zero or one element, these return before any ArrayList is allocated.
    if (!it.hasNext()) return listOf(item)
    val list = ArrayList<Any?>()
    list.add(item)
    while (it.hasNext()) {
        list.add(it.next())
    }
    return list
}
