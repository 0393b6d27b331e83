/*
 * Compares Comparable values in natural order when value is 0 and in reverse order for any other
 * value.
 */
package order

import java.util.Comparator

class OrderComparator(val value: Int) : Comparator<Comparable<Any>> {

    override fun compare(o1: Comparable<Any>, o2: Comparable<Any>): Int {
        return when(value) {
            0 -> o1.compareTo(o2)
            else -> o2.compareTo(o1) }
    }

    /**
     * Any nonzero value reverses to the shared ASCENDING instance.
     */
    override fun reversed(): Comparator<Comparable<Any>> {
        return when(value) {
            0 -> DESCENDING
            else -> ASCENDING
        }
    }

    companion object {
        val ASCENDING = OrderComparator(0)
        val DESCENDING = OrderComparator(1)
    }
}
