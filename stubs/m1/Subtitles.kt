// Stand-in for the media player's subtitle internals (a parsed subtitle with its event times, the
// cues of one time span, the output options of a parse) that app.AppHelper.addChunk and
// addMediaChunks name. The media player is not a dependency of this build.
package m1

/** A parsed subtitle: sorted event times and the cues shown at a time. */
interface BannerAdSlot {
    fun getEventTimeCount(): Int

    fun getEventTime(index: Int): Long

    /** Index of the first event time after [timeUs], or -1 if there is none. */
    fun getNextEventTimeIndex(timeUs: Long): Int

    fun getCues(timeUs: Long): List<Any?>
}

/** Cues shown from [startTimeUs] for [durationUs]. */
class MediaChunkRange(
    @JvmField val cues: List<Any?>,
    @JvmField val startTimeUs: Long,
    @JvmField val durationUs: Long
)

/** Where output starts, and whether the spans before it follow. */
class SeekInfo(@JvmField val startTimeUs: Long, @JvmField val outputAll: Boolean)
