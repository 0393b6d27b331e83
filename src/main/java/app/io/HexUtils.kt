/*
 * Holds hex helpers: a lowercase digit table, a digit parser that accepts either case, and a
 * binary search that maps a byte offset in a SegmentedByteString to the index of its segment.
 */
package app.io

import k8.SegmentedByteString

internal val HEX_DIGITS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
)

/**
 * For example, '7' gives 7, 'b' gives 11 and 'F' gives 15; any other character throws
 * IllegalArgumentException.
 */
internal fun Char.hexDigitToInt(): Int =
    when (this) {
        in '0'..'9' -> this - '0'
        in 'a'..'f' -> this - 'a' + 10
        in 'A'..'F' -> this - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }

internal fun SegmentedByteString.segmentIndexAtOffset(pos: Int): Int {
    // binary search for pos + 1 among the directory entries of the segments
    val long = pos + 1
    var max = segments.size - 1
    val directory = this.directory
    var min = 0
    var index = 0
    var found = false

    while (min <= max) {
        index = (min + max).ushr(1)
        val element = directory[index]
        if (element < long) {
            min = index + 1
        } else if (element > long) {
            max = index - 1
        } else {
            found = true
            break
        }
    }

    // On a miss, min is the insertion point, and inv() of -min-1 gives back min. For example, with
    // directory [3, 7] and pos 4, the search for 5 ends with min 1, so the result is segment 1.
    if (!found) {
        index = -min - 1
    }
    return if (index < 0) index.inv() else index
}
