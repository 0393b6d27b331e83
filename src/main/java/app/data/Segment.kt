/*
 * Holds a fixed set of values for one segment: owner, flags, an optional Source, target, index,
 * start and end times, width and height. The only constructor sets all nine once and nothing
 * changes them afterwards, and equals and hashCode both use all nine, so equal instances get equal
 * hashes.
 */
package app.data

import app.core2.ValueUtils
import java.util.Arrays

class Segment {

    val startTime: Long
    val endTime: Long

    val owner: Any?
    val index: Int
    val flags: Int
    val target: Any?
    
    val source: Source?
    val width: Int
    val height: Int

    /**
     * Assigns each argument unchanged, with no check relating startTime to endTime.
     */
    constructor(owner: Any?, flags: Int, source: Source?, target: Any?, index: Int, startTime: Long, endTime: Long, width: Int, height: Int) {

        this.owner = owner
        this.flags = flags
        this.source = source
        this.target = target
        this.index = index
        this.startTime = startTime
        this.endTime = endTime
        this.width = width
        this.height = height
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null || Segment::class.java != obj.javaClass) {
            return false
        }
        val mediaItem = obj as Segment

        // owner, source and target are compared with ==, which calls their own equals, so segments
        // holding different but equal objects are equal.
        return flags == mediaItem.flags &&
                index == mediaItem.index &&
                startTime == mediaItem.startTime &&
                endTime == mediaItem.endTime &&
                width == mediaItem.width &&
                height == mediaItem.height &&
                 source == mediaItem.source &&
                 owner == mediaItem.owner &&
                target == mediaItem.target
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(
            arrayOf<Any?>(
                owner,
                flags,
                source,
                target,
                index,
                startTime,
                endTime,
                width,
                height
            )
        )
    }

    companion object {
        /**
         * Runs once on first use of the companion; the results of these calls are not kept.
         */
        init {
            kotlin.jvm.internal.i_2.m(0, 1, 2, 3, 4)
            ValueUtils.fieldKey(5)
            ValueUtils.fieldKey(6)
        }
    }
}
