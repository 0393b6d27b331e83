package app.ui

import android.graphics.Bitmap
import android.os.Bundle
import com.bumptech.glide.d_2
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment

/**
 * Carries what the listener service learns about the player's session (metadata bundles from
 * MediaCallbackAdapter, RemoteController, MediaControllerWrapper) to the music controller page.
 * Callbacks may come from any thread: the page is updated on its main handler.
 */
class FragmentBridge(@JvmField val fragment: MusicControllerFragment) {

    /** Art, title and artist under the same keys the senders write. */
    fun showMetadata(data: Bundle) {
        val art = data.getParcelable<Bitmap>(d_2.n("", ""))
        val title = data.getString(d_2.n("", ""))
        val artist = data.getString(d_2.n("", ""))
        fragment.mainHandler.post {
            fragment.albumBitmap = art
            fragment.titleText = title
            fragment.subtitleText = artist
            fragment.refreshUi()
        }
    }

    // RemoteController's name for the same call
    fun update(data: Bundle) = showMetadata(data)

    /** The player's session ended: show it as stopped. */
    fun releaseSession() {
        fragment.mainHandler.post {
            fragment.statusMode = STATE_STOPPED
            fragment.refreshUi()
        }
    }

    companion object {
        // PlaybackState.STATE_STOPPED
        const val STATE_STOPPED = 1
    }
}
