package browser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.service.media.MediaBrowserService
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.KeyEvent
import ads.util.AdUtils
import app.media.MediaControllerWrapper
import app.session.MediaCallbackAdapter
import app.ui.FragmentBridge

/**
 * Fallback link to a player that shows no active session to the listener service: binds the
 * player's MediaBrowserService, takes the session token it hands out and follows that session
 * (metadata and play state to the page's bridge); media keys go to the session.
 * Also named FallbackHandler (the service) and KeyDispatcher (the page).
 */
class MediaConnection {
    var browser: MediaBrowserCompat? = null
    var controller: MediaController? = null
    var callback: MediaCallbackAdapter? = null
    var wrapper: MediaControllerWrapper? = null
    val handler = Handler(Looper.getMainLooper())

    /** Starts binding the player's browser service; false when it has none or binding fails. */
    fun connect(context: Context, packageName: String, bridge: FragmentBridge?): Boolean {
        if (packageName.isEmpty()) return false
        val appContext = context.applicationContext
        val services = try {
            appContext.packageManager.queryIntentServices(
                Intent(MediaBrowserService.SERVICE_INTERFACE).setPackage(packageName), 0
            )
        } catch (e: Exception) {
            AdUtils.logError("MediaConnection query", e)
            return false
        }
        val info = services.firstOrNull()?.serviceInfo ?: return false
        wrapper = MediaControllerWrapper(bridge)
        return try {
            val newBrowser = MediaBrowserCompat(
                appContext, ComponentName(info.packageName, info.name), BrowserCallback(appContext), null
            )
            browser = newBrowser
            newBrowser.connect()
            true
        } catch (e: Exception) {
            AdUtils.logError("MediaConnection connect", e)
            browser = null
            false
        }
    }

    /** Sends a media key (down, up) to the player's session; false while not connected. */
    fun dispatch(keyCode: Int): Boolean {
        val session = controller ?: return false
        val now = SystemClock.uptimeMillis()
        session.dispatchMediaButtonEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        session.dispatchMediaButtonEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0))
        return true
    }

    /** Stops following the session and unbinds. */
    fun release() {
        val session = controller
        val adapter = callback
        if (session != null && adapter != null) session.unregisterCallback(adapter)
        wrapper?.let { w -> w.session?.unregisterCallback(w) }
        controller = null
        callback = null
        wrapper = null
        disconnect()
    }

    /** Unbinds the player's browser service. */
    fun disconnect() {
        browser?.let { b ->
            try {
                b.disconnect()
            } catch (e: Exception) {
                AdUtils.logError("MediaConnection disconnect", e)
            }
        }
        browser = null
    }

    inner class BrowserCallback(val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val connected = browser ?: return
            val w = wrapper ?: return
            try {
                val token = connected.sessionToken
                val session = MediaController(context, token.token as MediaSession.Token)
                val adapter = MediaCallbackAdapter(w)
                session.registerCallback(adapter, handler)
                controller = session
                callback = adapter
                // A compat session also reports its play state through the compat controller
                val compat = MediaControllerCompat(context, token)
                if (compat.isSessionReady) {
                    w.session = compat
                    compat.registerCallback(w, handler)
                    w.onPlaybackStateChanged(compat.playbackState)
                } else {
                    adapter.onPlaybackStateChanged(session.playbackState)
                }
                adapter.onMetadataChanged(session.metadata)
            } catch (e: Exception) {
                AdUtils.logError("MediaConnection session", e)
            }
        }

        override fun onConnectionFailed() {
            browser = null
        }

        override fun onConnectionSuspended() {
            val session = controller
            val adapter = callback
            if (session != null && adapter != null) session.unregisterCallback(adapter)
            wrapper?.let { w -> w.session?.unregisterCallback(w); w.session = null }
            controller = null
            callback = null
        }
    }
}
