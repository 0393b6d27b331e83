/*
 * Stateless helpers that turn integer stage codes 1 to 6 into names and yes/no tests, build
 * strings from ints, longs and strings, and hand a payload to a sink inside a new PayloadWrapper.
 * The stage tests use the same codes as stageName, so DATA_CACHE is 3, SOURCE 4, ENCODE 5 and
 * FINISHED 6.
 */
package app.decode

import androidx.datastore.preferences.protobuf.i_2
import app.data.Payload
import app.data.PayloadWrapper
import app.dispatch.PayloadSink
import com.bumptech.glide.d_2

object DecodeHelpers {

    /**
     * Returns false for 1 to 3 and true for 4 or 5. Any other code, such as 0 or 6, throws
     * NullPointerException instead of returning.
     */
    fun isSourceOrEncodeStage(stage: Int): Boolean {
        if (stage != 1 && stage != 2 && stage != 3) {
            if (stage != 4) {
                if (stage != 5) {
                    // Only stages 1 to 5 are valid here.
                    throw NullPointerException()
                }
                return true
            }
            return true
        }
        return false
    }

    fun isDataSourceOrDone(stage: Int): Boolean {
        // True for DATA_CACHE, SOURCE and FINISHED. Code 5 (ENCODE) gives false.
        return stage == 3 || stage == 4 || stage == 6
    }

    fun combineHashCodes(height: Int, mappingUrl: Int, e: Int, quotaId: Int): Int {
        return i_2.M(height) + mappingUrl + e + quotaId
    }

    fun appendJoinedKey(
        k: String,
        v: String,
        b: String,
        sb: StringBuilder
    ): String {
        sb.append(d_2.n(k, v))
        // The returned string covers the whole builder, including any text appended before this
        // call.
        return sb.toString()
    }

    fun appendLongAndString(sb: StringBuilder, spChar: Long, preFix: String): String {
        sb.append(spChar).append(preFix)
        return sb.toString()
    }

    fun newBuilderWithInt(value: Int, preFix: String, postFix: String): StringBuilder {
        return StringBuilder(preFix).append(value).append(postFix)
    }

    /**
     * Returns normally only for null. Any non-null value throws ClassCastException.
     */
    fun failIfNonNull(obj: Any?) {
        if (obj != null) {
            throw ClassCastException()
        }
    }

    /**
     * Takes one element from the iterator. If that element is null, the !! throws
     * NullPointerException. Otherwise a new ClassCastException is returned, not thrown, so the
     * caller must throw it.
     */
    fun unexpectedElementError(iterator: MutableIterator<*>): ClassCastException {
        val next = iterator.next()
        next!!::class.java
        return ClassCastException()
    }

    fun appendIntPair(sb: StringBuilder, prefix1: String, value1: Int, prefix2: String, value2: Int) {
        sb.append(prefix1).append(value1).append(prefix2).append(value2)
    }

    fun appendLongPair(sb: StringBuilder, prefix1: String, value: Long, prefix2: String) {
        sb.append(prefix1).append(value).append(prefix2)
    }

    fun appendAllStrings(sb: StringBuilder, s1: String, s2: String, s3: String, s4: String) {
        sb.append(s1).append(s2).append(s3).append(s4)
    }

    fun dispatchWrapped(target: Payload, consumer: PayloadSink) {
        val wrapped = PayloadWrapper(target)
        consumer.accept(wrapped)
    }

    fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
        // Multiplies before the integer division, so 7, 3, 2, 1 gives 21 / 2 = 10, plus 1 is 11. A
        // divisor of 0 throws ArithmeticException.
        return value * multiplier / divisor + offset
    }

    fun concatIntsBetween(a: Int, b: Int, prefix: String, middle: String): String {
        return StringBuilder(prefix)
            .append(a)
            .append(middle)
            .append(b)
            .toString()
    }

    fun concatIntBetween(width: Int, preFix: String, postFix: String): String {
        return preFix + width + postFix
    }

    fun concatStrings(s1: String, s2: String): String {
        return s1 + s2
    }

    fun concatThreeStrings(s1: String, s2: String, s3: String): String {
        return s1 + s2 + s3
    }

    fun concatFourStrings(s1: String, s2: String, s3: String, s4: String): String {
        return s1 + s2 + s3 + s4
    }

    fun stageName(stage: Int): String {
        // Codes outside 1 to 6 give the four-letter string "null", not a null reference.
        return when (stage) {
            1 -> "INITIALIZE"
            2 -> "RESOURCE_CACHE"
            3 -> "DATA_CACHE"
            4 -> "SOURCE"
            5 -> "ENCODE"
            6 -> "FINISHED"
            else -> "null"
        }
    }
}
