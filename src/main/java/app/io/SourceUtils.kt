/*
 * Holds helpers for reading a Buffer: a lowercase hex byte table, a line reader that strips the
 * line terminator, and selectOption. selectOption walks the Options trie over the buffer's
 * circular segment list and only reads bytes, never consuming them.
 */
package app.io

import k8.Buffer
import k8.Options
import k8.Segment

internal val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * newline is the index of the '\n'. For "ab\r\n" with newline 3, byte 2 is '\r', so "ab" is read
 * and two bytes are skipped.
 */
internal fun Buffer.readUtf8Line(newline: Long): String {
    val utf8: String
    // The newline <= 0 test avoids getByte(-1), so a '\n' at index 0 gives an empty line.
    if (newline <= 0 || getByte(newline - 1) != 0x0D.toByte()) {
        utf8 = readString(newline, Charsets.UTF_8)
        skip(1L)
    } else {
        // drop the '\r' of a "\r\n" line ending
        utf8 = readString(newline - 1L, Charsets.UTF_8)
        skip(2L)
    }
    return utf8
}

// Walks the options trie over the buffered bytes; returns the matched option index,
// -2 when the buffer ran out and a longer match is still possible, or -1.
internal fun Buffer.selectOption(options: Options, selectTruncated: Boolean): Int {
    val head = this.head ?: return if (selectTruncated) -2 else -1

    var segment: Segment? = head
    var pos = head.pos
    var limit = head.limit
    var data = head.data
    // Holds the last option that ended at a byte already matched; it is returned when a longer
    // match fails.
    var prefixIndex = -1
    var triePos = 0

    outer@ while (true) {
        val trie = options.trie
        // Each node starts with a count and then the option index that ends here, or -1. A
        // negative count means a scan of that many bytes, and a positive count means a choice
        // among that many bytes.
        val scanOrSelect = trie[triePos]
        val possiblePrefixIndex = trie[triePos + 1]
        triePos += 2

        if (possiblePrefixIndex != -1) {
            prefixIndex = possiblePrefixIndex
        }

        if (segment == null) {
            break
        }

        var nextStep = 0
        var nextPos = 0
        if (scanOrSelect < 0) {
            // scan: each following byte must equal the next trie entry
            val trieLimit = triePos + scanOrSelect * -1
            while (true) {
                nextPos = pos + 1
                val byte = data[pos].toInt() and 0xff
                val nextTriePos = triePos + 1
                if (byte != trie[triePos]) {
                    return prefixIndex
                }

                val scanComplete = nextTriePos == trieLimit

                if (nextPos == limit) {
                    segment = segment!!.next!!
                    nextPos = segment.pos
                    limit = segment.limit
                    data = segment.data

                    // Coming back to head means every byte was read. An unfinished scan exits as
                    // truncated, and a finished one sets segment to null so the next node stops
                    // the loop.
                    if (segment === head) {
                        if (!scanComplete) break@outer

                        segment = null
                    }
                }

                if (scanComplete) {
                    nextStep = trie[nextTriePos]
                    break
                }

                pos = nextPos
                triePos = nextTriePos
            }
        } else {
            // select: choose the branch whose byte matches
            nextPos = pos + 1
            val byte = data[pos].toInt() and 0xff
            val selectLimit = triePos + scanOrSelect

            while (true) {
                if (triePos == selectLimit) return prefixIndex

                if (byte == trie[triePos]) {
                    nextStep = trie[triePos + scanOrSelect]

                    if (nextPos == limit) {
                        segment = segment!!.next!!
                        nextPos = segment.pos
                        limit = segment.limit
                        data = segment.data

                        if (segment === head) {
                            segment = null
                        }
                    }
                    break
                }
                triePos++
            }
        }

        // A non-negative step is a matched option index; a negative step is the negated trie
        // position of the next node.
        if (nextStep >= 0) return nextStep

        triePos = -nextStep
        pos = nextPos
    }

    // Reached only when bytes ran out; selectTruncated turns this into -2 instead of the best
    // prefix.
    return if (selectTruncated) -2 else prefixIndex
}
