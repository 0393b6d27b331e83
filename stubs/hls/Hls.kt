// Stand-in for the media player's HLS period internals (sample stream wrappers, prepare
// callback, playlist resource cache) named by the HLS kinds of app.callback.TypedCallback.
package hls

import mediasource.SequenceableLoader
import mediasource.TrackGroups

class SampleStreamWrapper(val trackGroups: TrackGroups) {
    var prepared = false

    fun assertPrepared() {
        check(prepared) { "not prepared" }
    }
}

interface PeriodCallback {
    fun onPrepared(period: HlsPeriod)
    fun onContinueLoadingRequested(period: HlsPeriod)
}

class HlsPeriod(val callback: PeriodCallback) : SequenceableLoader {
    var pendingPrepareCount = 0
    val sampleStreamWrappers = ArrayList<SampleStreamWrapper>()
    var trackGroups: TrackGroups? = null
}

// Keeps the last few loaded playlist resources.
class ResourceCache(private val capacity: Int) : LinkedHashMap<Any, Any>(capacity, 1f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any, Any>?): Boolean = size > capacity
}
