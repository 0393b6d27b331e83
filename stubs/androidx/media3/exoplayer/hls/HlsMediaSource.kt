// Stand-in for media3's HlsMediaSource (androidx.media3:media3-exoplayer-hls), which
// app.AppHelper.createMediaSource builds for an HLS stream; media3 is not a dependency of this build.
package androidx.media3.exoplayer.hls

import I0.MediaSourceBase
import V1.HlsDataSourceFactory
import app.data.PlayableItem

class HlsMediaSource private constructor(mediaItem: PlayableItem, @JvmField val dataSourceFactory: HlsDataSourceFactory) :
    MediaSourceBase(mediaItem) {

    class Factory(private val dataSourceFactory: HlsDataSourceFactory) {
        fun createMediaSource(mediaItem: PlayableItem): HlsMediaSource = HlsMediaSource(mediaItem, dataSourceFactory)
    }
}
