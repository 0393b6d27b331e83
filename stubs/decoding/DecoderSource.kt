// Stand-in for media3's track-info factory interface (app.tasks.DispatchAdapter createTrackInfos).
package decoding

import collections.FrozenList
import media.TrackSet

interface DecoderSource {
    fun createTrackInfos(type: Int, trackSet: TrackSet, trackIndices: IntArray): FrozenList
}
