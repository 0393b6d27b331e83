/*
 * Carries a string, handed to AppOpenAdSlot, and a byte array through a Parcel, and compares both
 * by content.
 */
package parcelable

import android.os.Parcel
import android.os.Parcelable

class ByteArrayParcelable(s: String?, val data: ByteArray?) : AppOpenAdSlot(s) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality requires the exact class, so an instance of a subclass is never equal to this
        // one.
        if (null == other || ByteArrayParcelable::class.java != other.javaClass) return false
        val other1: ByteArrayParcelable = other as ByteArrayParcelable
        return a == other1.a && data.contentEquals(other1.data)
    }

    override fun hashCode(): Int {
        var result: Int = kotlin.jvm.internal.i_2.a(527, 31, this.a)
        // A null array adds 0 here.
        result += data.contentHashCode()
        return result
    }

    /**
     * The write order has to match the Parcel constructor's read order: the string first, then the
     * bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(a)
        dest.writeByteArray(data)
    }

    constructor(`in`: Parcel) : this(`in`.readString(), `in`.createByteArray())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = TypedParcelCreator(1)
    }
}
