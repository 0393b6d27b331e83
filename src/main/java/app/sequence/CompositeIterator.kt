/*
 * Iterates one of three sources chosen by constructor: an array, an AbstractList, or a
 * DroppingSequence whose first count elements are skipped. position is the next index for arrays
 * and lists, but the count still to skip for the dropping source.
 */
package app.sequence

import java.util.NoSuchElementException

internal open class CompositeIterator : Iterator<Any?> {

    constructor(array: Array<Any?>) {
        mode = ARRAY
        position = 0
        source = array
    }

    constructor(list: AbstractList<Any?>) {
        mode = LIST
        position = 0
        source = list
    }

    constructor(drop: DroppingSequence) {
        mode = DROPPING
        // Skipping is deferred to the first hasNext or next, so construction consumes nothing.
        position = drop.count
        source = drop.sequence.iterator()
    }

    private val mode: Int
    private var position: Int
    private val source: Any

    companion object {
        private const val ARRAY = 2

        private const val DROPPING = 0

        private const val LIST = 1
    }

    override fun hasNext(): Boolean = when (mode) {
        ARRAY -> position < (source as Array<*>).size
        LIST -> position < (source as AbstractList<*>).size
        else -> {
            // Skip the elements that are still to be dropped
            while (position > 0 && (source as Iterator<*>).hasNext()) {
                (source as Iterator<*>).next()
                // If the source ends first, position stays above zero; e.g. count 3 over two
                // elements leaves 1, and hasNext is false.
                position--
            }
            (source as Iterator<*>).hasNext()
        }
    }

    override fun next(): Any? = when (mode) {
        ARRAY -> try {
            (source as Array<*>)[position++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // position++ already ran before the index failed; undoing it keeps repeated calls
            // throwing.
            position--
            throw NoSuchElementException(e.message)
        }
        LIST -> {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            (source as AbstractList<*>)[position++]
        }
        else -> {
            while (position > 0 && (source as Iterator<*>).hasNext()) {
                (source as Iterator<*>).next()
                position--
            }
            (source as Iterator<*>).next()
        }
    }
}
