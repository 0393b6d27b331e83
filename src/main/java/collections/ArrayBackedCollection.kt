package collections

/** A collection that can copy its elements straight into an array (ListBuilder.addAllFrom). */
interface ArrayBackedCollection {
    /** Copies the elements into dst from offset; returns the offset after the last one. */
    fun copyIntoArray(offset: Int, dst: Array<Any?>): Int
}
