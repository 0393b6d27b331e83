// Stand-in for the media player's media item (what to play) that app.AppHelper.createMediaSource
// builds from a URI. The media player is not a dependency of this build.
package app.data

import android.net.Uri

class PlayableItem private constructor(@JvmField val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromUri(uri: Uri): PlayableItem = PlayableItem(uri)
    }
}
