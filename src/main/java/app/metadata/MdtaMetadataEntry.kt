/*
 * Holds one mdta metadata entry, made of a key, the raw value bytes, a locale and a type
 * indicator, and moves it through an Android Parcel. The secondary constructor reads the fields in
 * the same order that writeToParcel writes them. Equality and hashing compare the byte array by
 * content, and toString renders the value according to the type indicator.
 */
package app.metadata

import android.os.Parcel
import data.MetadataItem
import parcelable.TypedParcelCreator
import app.core2.ValueUtils

class MdtaMetadataEntry(val key: String, val value: ByteArray, val locale: Int, val typeIndicator: Int) : MetadataItem {
    override fun describeContents() = 0

    /**
     * The field order here must match the Parcel constructor exactly, since reordering either side
     * makes the values be read back into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeByteArray(value)
        parcel.writeInt(locale)
        parcel.writeInt(typeIndicator)
    }

    // The type indicator selects how the value bytes are printed; unknown types print as hex.
    override fun toString() =
        "mdta: key=$key, value=" + when (typeIndicator) {
            23 -> Float.fromBits(com.bumptech.glide.c_2.v(value)).toString()
            67 -> com.bumptech.glide.c_2.v(value).toString()
            1 -> ValueUtils.bytesToString(value)
            else -> {
                // Other types print each byte as two lowercase hex digits, high nibble first.
                // Masking with 0xf removes sign extension, so bytes 0x0A and -1 print as 0aff, and
                // an empty array prints as an empty string.
                val builder = StringBuilder(value.size * 2)
                for (b in value) {
                    builder.append(Character.forDigit((b.toInt() shr 4) and 0xf, 16))
                    builder.append(Character.forDigit(b.toInt() and 0xf, 16))
                }
                builder.toString()
            }
        }

    /**
     * && binds tighter than ||, so an identical reference returns true at once. Otherwise the
     * classes must match exactly, so a subclass instance never equals this one.
     */
    override fun equals(other: Any?) = (this === other) || (other != null && MdtaMetadataEntry::class.java == other.javaClass)
            && key == (other as MdtaMetadataEntry).key && value.contentEquals(other.value)
            && locale == other.locale && typeIndicator == other.typeIndicator

    override fun hashCode() = 31 * (31 * (31 * (31 * 17 + key.hashCode()) + value.contentHashCode()) + locale) + typeIndicator

    /**
     * !! throws NullPointerException when the parcel holds a null string or byte array.
     */
    constructor(parcel: Parcel): this(parcel.readString()!!, parcel.createByteArray()!!, parcel.readInt(), parcel.readInt())

    companion object {
        // @JvmField exposes CREATOR as a static field, which is the name Parcelable unparceling
        // looks up.
        @JvmField
        val CREATOR = TypedParcelCreator(29)
    }
}
