/*
 * Parcelable value pairing a control code with a URL.
 */
package app.pririren

import android.os.Parcel
import android.os.Parcelable
import app.data.DataParcelable
import parcel.ParcelCreator

class AitInfo(val controlCode: Int, val url: String) : DataParcelable {
    override fun toString() = "Ait(controlCode=$controlCode,url=$url)"
    override fun describeContents() = 0
    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The string is written before the int, so a reader must take them in that same order.
        dest.writeString(url)
        dest.writeInt(controlCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AitInfo> = ParcelCreator(7)
    }
}
