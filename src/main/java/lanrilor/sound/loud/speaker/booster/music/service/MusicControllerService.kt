/*
 * Acts as a notification listener so it may read other apps' media sessions, and connects to the
 * session of the package name stored in AppSettings. On a match it registers a
 * MediaCallbackAdapter built with fragmentBridge; when nothing matches it falls back to
 * FallbackHandler.connect. The RemoteController callbacks turn metadata into a Bundle for
 * fragmentBridge and map playback states into the fragment's statusMode. mediaController and
 * mediaCallback are set and cleared as a pair. releaseSessions tears down all connections, and
 * onDestroy also removes the active-sessions listener.
 */
package lanrilor.sound.loud.speaker.booster.music.service

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.RemoteController
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Bundle
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import app.media.LocalBinder as ControllerBinder
import app.ui.FragmentBridge
import com.bumptech.glide.d_2
import browser.MediaConnection as FallbackHandler
import app.session.ActiveSessionsListener
import app.session.MediaCallbackAdapter
import app.settings.AppSettings

open class MusicControllerService : NotificationListenerService(),
    RemoteController.OnClientUpdateListener {

    /**
     * Created in onCreate and returned by onBind, so a bind before onCreate would receive null.
     */
    var binder: ControllerBinder<MusicControllerService>? = null
    /**
     * Every RemoteController callback does nothing while this is null. tryConnectSession passes
     * its current value on, so it should be set before connecting.
     */
    var fragmentBridge: FragmentBridge? = null

    var fallbackHandler: FallbackHandler? = null
    var mediaController: MediaController? = null
    var mediaCallback: MediaCallbackAdapter? = null
    var remoteController: RemoteController? = null
    var sessionListener: ActiveSessionsListener? = null

    companion object {
        @JvmField
        val zeroValue: Int = 0

        @JvmStatic
        fun mapPlaybackState(state: Int): Int {
            return when (state) {
                1, 2, 3, 4, 5 -> state
                8 -> 6
                9 -> 7
                else -> 0
            }
        }
    }

    final override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    final override fun onCreate() {
        super.onCreate()
        binder = ControllerBinder(this)
        // Called once with nulls at creation. It is empty here and open, so a subclass can react.
        onClientSessionEvent(null, null)
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Connections are released before the active-sessions listener is removed.
        releaseSessions()
        if (sessionListener != null) {
            val systemService = getSystemService("media_session") as MediaSessionManager?
            if (systemService != null) {
                systemService.removeOnActiveSessionsChangedListener(sessionListener)
            }
            sessionListener = null
        }
    }

    final override fun onClientChange(clearing: Boolean) {
    }

    final override fun onClientMetadataUpdate(mdEditor: RemoteController.MetadataEditor) {
        if (fragmentBridge != null) {
            val data = Bundle()
            // Keys 100, 7 and 2 are the editor's artwork, title and artist keys. Each value is
            // stored only when present.
            val bitmap = mdEditor.getBitmap(100, null as Bitmap?)
            if (bitmap != null) data.putParcelable(d_2.n("", ""), bitmap)
            val metaKeyTitle = mdEditor.getString(7, null)
            if (metaKeyTitle != null) {
                data.putString(d_2.n("", ""), metaKeyTitle)
            }
            val metaKeyArtist = mdEditor.getString(2, null)
            if (metaKeyArtist != null) {
                // The "<unknown>" placeholder is left out so it never reaches the UI.
                if (metaKeyArtist != "<unknown>") {
                    data.putString(d_2.n("", ""), metaKeyArtist)
                }
            }
            // The bundle is sent even when every field was missing.
            fragmentBridge?.update(data)
        }
    }

    final override fun onClientPlaybackStateUpdate(state: Int) {
        if (fragmentBridge != null) {
            val mappedState: Int = mapPlaybackState(state)
            val fragment = fragmentBridge!!.fragment
            fragment.statusMode = mappedState
            fragment.refreshUi()
        }
    }

    /**
     * Position, change time and speed are ignored, so this behaves like the one-argument overload.
     */
    final override fun onClientPlaybackStateUpdate(state: Int, stateChangeTimeMs: Long, currentPosMs: Long, speed: Float) {
        if (fragmentBridge != null) {
            val mappedState: Int = mapPlaybackState(state)
            val fragment = fragmentBridge!!.fragment
            fragment.statusMode = mappedState
            fragment.refreshUi()
        }
    }

    final override fun onClientTransportControlUpdate(transportControlFlags: Int) {
    }

    /**
     * Returns false unless a package name is stored and this app's notification listener is
     * enabled. It drops any held controller, registers the sessions listener once, adopts the
     * first active session whose package equals the stored name, and otherwise tries the fallback.
     * Returns true when either route connects.
     */
    fun tryConnectSession(): Boolean {
        val packageName = AppSettings.instance.get(this).getValueString()
        var isConnected = false
        if (!TextUtils.isEmpty(packageName)) {
            val enabledListeners = NotificationManagerCompat.getEnabledListenerPackages(this)
            if (enabledListeners.contains(getPackageName())) {
                val systemService = getSystemService("media_session") as MediaSessionManager?
                if (systemService != null) {
                    if (mediaController != null && mediaCallback != null) {
                        mediaController!!.unregisterCallback(mediaCallback!!)
                        mediaController = null
                        fallbackHandler = null
                        mediaCallback = null
                    }
                    // The listener is added only once and reused on later calls. onDestroy removes
                    // it.
                    if (sessionListener == null) {
                        sessionListener = ActiveSessionsListener(this)
                        systemService.addOnActiveSessionsChangedListener(
                            sessionListener!!,
                            ComponentName(this, MusicControllerService::class.java)
                        )
                    }
                    for (controller in systemService.getActiveSessions(
                        ComponentName(
                            this,
                            MusicControllerService::class.java
                        )
                    )) {
                        // The first session from that package wins. Any other sessions from the
                        // same app are ignored.
                        if (packageName == controller.packageName) {
                            mediaController = controller
                            break
                        }
                    }
                   if(mediaController !=null){
                       mediaCallback = MediaCallbackAdapter(fragmentBridge)
                       mediaController!!.registerCallback(mediaCallback!!)
                       isConnected = true
                   }
                }
                // This runs when no session matched. It also runs when the session manager was
                // unavailable and no controller was held.
                if (mediaController == null) {
                    if (fallbackHandler == null) {
                        fallbackHandler = FallbackHandler()
                    }
                    // An existing fallback instance is reused instead of being recreated.
                    if (fallbackHandler!!.connect(this, packageName, fragmentBridge)) {
                        isConnected = true
                    }
                }
            }
        }
        return isConnected
    }

    fun releaseSessions() {
        // The bridge is cleared first, so RemoteController callbacks that arrive during or after
        // teardown skip their UI updates.
        fragmentBridge = null
        if (mediaController != null && mediaCallback != null) {
            mediaController!!.unregisterCallback(mediaCallback!!)
            mediaController = null
            mediaCallback = null
        }
        if (fallbackHandler != null) {
            fallbackHandler!!.release()
            fallbackHandler = null
        }
        // The remote controller is unregistered and cleared only when the audio manager is
        // available; otherwise the field keeps its value.
        if (remoteController != null) {
            val systemService = getSystemService("audio") as AudioManager?
            if (systemService != null) {
                systemService.unregisterRemoteController(remoteController)
                remoteController = null
            }
        }
    }

    /**
     * Empty hook, called from onCreate.
     */
    open fun onClientSessionEvent(event: String?, extras: Bundle?) {
    }
}
