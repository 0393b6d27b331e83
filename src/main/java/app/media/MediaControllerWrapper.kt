package app.media

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.ui.FragmentBridge
import com.bumptech.glide.d_2
import java.lang.ref.WeakReference

/**
 * The fallback connection's view of a player session (browser.MediaConnection): framework
 * callbacks reach it through MediaCallbackAdapter (type 1), and it hands metadata and play state
 * to the page's bridge. When the player's compat session is ready, [session] is its compat
 * controller and play state comes through this callback instead of the framework one.
 */
class MediaControllerWrapper(bridge: FragmentBridge?) : MediaControllerCompat.Callback() {
    @JvmField
    val fragmentRef: WeakReference<FragmentBridge> = WeakReference(bridge)

    @JvmField
    var session: MediaControllerCompat? = null

    /** Art, title and artist under the keys the bridge reads. */
    fun setMetadata(metadata: MediaMetadataCompat?) {
        val bridge = fragmentRef.get() ?: return
        val bundle = Bundle()
        if (metadata != null) {
            val art = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART)
                ?: metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
            if (art != null) bundle.putParcelable(d_2.n("", ""), art)
            metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)?.let { bundle.putString(d_2.n("", ""), it) }
            val artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
            if (artist != null && artist != "<unknown>") bundle.putString(d_2.n("", ""), artist)
        }
        bridge.showMetadata(bundle)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
        val bridge = fragmentRef.get() ?: return
        if (state == null) return
        val fragment = bridge.fragment
        fragment.mainHandler.post {
            fragment.statusMode = state.state
            fragment.refreshUi()
        }
    }

    override fun onSessionDestroyed() {
        fragmentRef.get()?.releaseSession()
    }
}
