/*
 * Checks that throw on bad input: a negative value raises IllegalArgumentException naming the
 * argument, and a null among the first length elements raises NullPointerException with its index.
 */
package collections

/** Argument checks of the list buffers (ListBuilder). */
object CollectionChecks {
    @JvmStatic
    fun checkNonnegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }

    @JvmStatic
    fun checkElementsNotNull(length: Int, elements: Array<out Any?>) {
        for (i in 0 until length) {
            if (elements[i] == null) throw NullPointerException("at index $i")
        }
    }
}
