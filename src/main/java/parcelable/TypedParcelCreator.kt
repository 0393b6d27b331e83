/*
 * Rebuilds many Parcelable types from one Parcelable.Creator class, choosing the type by the
 * integer given at construction; ByteArrayParcelable, for example, passes 1. Most types read
 * themselves through a Parcel constructor, while a few are assembled here field by field, so each
 * read order below has to match how that type writes itself. newArray mirrors the same mapping,
 * and any number outside 0 to 28 falls back to MdtaMetadataEntry.
 */
package parcelable

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

import app.metadata.MdtaMetadataEntry

import result.ResultEvent
import result.SenderRequest

import collect.FixedList

import data.DataEntry
import data.DataItem
import data.DataRecord
import data.DataState

import java.util.ArrayList

import widget.ToggleState

class TypedParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any {
        // Adding a type means adding the same number to both when blocks.
        return when (type) {
            0 -> SlotEntry(parcel)
            1 -> ByteArrayParcelable(parcel)
            2 -> BannerAdSlot(parcel)
            3 -> SlotGroup(parcel)
            4 -> InterstitialAdSlot(parcel)
            5 -> EffectType(parcel)
            6 -> RewardedAdSlot(parcel)
            7 -> SlotItem(parcel)
            8 -> SlotPayload(parcel)
            // The first string and the string array have to be non-null, otherwise the !! operator
            // throws.
            9 -> TextListSlot(
                parcel.readString()!!,
                parcel.readString(),
                FixedList.copyOf(parcel.createStringArray()!!)
            )
            10 -> SlotRecord(parcel)
            11 -> timing.TimingEntry(parcel)
            12 -> timing.TimeSpanList(
                ArrayList<timing.TimeSpan>().also {
                    // readList appends into the fresh list and loads TimeSpan through its class
                    // loader.
                    parcel.readList(it, timing.TimeSpan::class.java.classLoader)
                }
            )
            13 -> timing.TimeSpan(parcel.readLong(), parcel.readLong(), parcel.readInt())
            14 -> timing.TimingRecord(parcel)
            15 -> {
                // The result code is read first, then a flag int where 0 means no Intent follows.
                val resultCode = parcel.readInt()
                ResultEvent(
                    if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel),
                    resultCode
                )
            }
            16 -> SenderRequest(
                parcel.readParcelable<IntentSender>(IntentSender::class.java
                    .classLoader)!!,
                parcel.readParcelable<Intent?>(Intent::class.java
                    .classLoader),
                parcel.readInt(),
                parcel.readInt()
            )
            17 -> media.MediaEntry(parcel)
            18 -> media.MediaTag(parcel)
            // Nothing is read from the parcel for this type.
            19 -> media.EmptyMediaEntry()
            20 -> media.MediaRecord(parcel)
            21 -> media.MediaRange(parcel.readLong(), parcel.readLong())
            22 -> extras.ExtraEntry(parcel)
            23 -> state.SavedViewState(parcel).apply {
                // These fields are read after the constructor has consumed its part, in exactly
                // this order, and active is true only for the value 1.
                text = parcel.readString()
                fraction = parcel.readFloat()
                active = parcel.readInt() == 1
                extra = parcel.readString()
                firstValue = parcel.readInt()
                secondValue = parcel.readInt()
            }
            24 -> ToggleState(parcel).apply {
                // Any non-zero byte means checked.
                checked = parcel.readByte() != 0.toByte()
            }
            25 -> DataEntry(parcel)
            26 -> DataRecord(parcel)
            27 -> DataState(parcel)
            28 -> DataItem(parcel)
            else -> MdtaMetadataEntry(parcel)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(i: Int): Array<Any?> {
        return when (type) {
            0 -> arrayOfNulls<SlotEntry>(i)
            1 -> arrayOfNulls<ByteArrayParcelable>(i)
            2 -> arrayOfNulls<BannerAdSlot>(i)
            3 -> arrayOfNulls<SlotGroup>(i)
            4 -> arrayOfNulls<InterstitialAdSlot>(i)
            5 -> arrayOfNulls<EffectType>(i)
            6 -> arrayOfNulls<RewardedAdSlot>(i)
            7 -> arrayOfNulls<SlotItem>(i)
            8 -> arrayOfNulls<SlotPayload>(i)
            9 -> arrayOfNulls<TextListSlot>(i)
            10 -> arrayOfNulls<SlotRecord>(i)
            11 -> arrayOfNulls<timing.TimingEntry>(i)
            12 -> arrayOfNulls<timing.TimeSpanList>(i)
            13 -> arrayOfNulls<timing.TimeSpan>(i)
            14 -> arrayOfNulls<timing.TimingRecord>(i)
            15 -> arrayOfNulls<ResultEvent>(i)
            16 -> arrayOfNulls<SenderRequest>(i)
            17 -> arrayOfNulls<media.MediaEntry>(i)
            18 -> arrayOfNulls<media.MediaTag>(i)
            19 -> arrayOfNulls<media.EmptyMediaEntry>(i)
            20 -> arrayOfNulls<media.MediaRecord>(i)
            21 -> arrayOfNulls<media.MediaRange>(i)
            22 -> arrayOfNulls<extras.ExtraEntry>(i)
            23 -> arrayOfNulls<state.SavedViewState>(i)
            24 -> arrayOfNulls<ToggleState>(i)
            25 -> arrayOfNulls<DataEntry>(i)
            26 -> arrayOfNulls<DataRecord>(i)
            27 -> arrayOfNulls<DataState>(i)
            28 -> arrayOfNulls<DataItem>(i)
            else -> arrayOfNulls<MdtaMetadataEntry>(i)
        } as Array<Any?>
    }
}
