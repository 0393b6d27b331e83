// Stand-in for media3's media period id and progressive media period (app.tasks.SwitchTask kinds
// 0, 10, 13); media3 is not in this build.
package source

import seek.SeekIndex

class PeriodId(@JvmField val periodUid: Any?)

interface SourceInfoListener {
    fun onSourceInfoRefreshed(durationUs: Long, seekable: Boolean, isLive: Boolean)
}

class ProgressivePeriod(@JvmField val listener: SourceInfoListener) {
    @JvmField var headers: Any? = null
    @JvmField var seekIndex: SeekIndex? = null
    @JvmField var durationUs: Long = -9223372036854775807L
    @JvmField var lengthKnown: Boolean = false
    @JvmField var isUnbounded: Boolean = false
    @JvmField var dataType: Int = 1
    @JvmField var prepared: Boolean = false

    fun maybeFinishPrepare() {
        if (seekIndex != null) prepared = true
    }
}
