/*
 * Handles bind and unbind callbacks for four clients, with kind choosing both the cast applied to
 * target and the work done. Kinds 0 and 1 unwrap a local binder to wire a service object into
 * MainActivity or MusicControllerFragment. Kind 2 logs the event and posts it, and the last kind
 * wraps the binder in a Messenger and flushes queued items through a coroutine.
 */
package app.volume.ui

import android.content.ComponentName
import android.content.ServiceConnection
import android.media.AudioManager
import android.media.RemoteController
import android.os.IBinder
import android.os.Messenger
import ads.util.AdUtils
import engine.BoostEngine
import app.media.LocalBinder
import app.settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.media.MusicService
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService
import java.util.concurrent.LinkedBlockingDeque

class ServiceConnectionImpl(
    private val target: Any,
    private val kind: Int,
) : ServiceConnection {

    private fun ignoreComponent(name: ComponentName?) = Unit

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                // The reference can yield null, so the calls below use null-safe access.
                val musicService = (service as LocalBinder<*>).serviceRef.get() as MusicService?
                val activity = target as MainActivity
                activity.mMusicService = musicService
                musicService?.ensureController()
                activity.mMusicService?.stopPlayer()
                // With a tab switch pending, the saved tile size goes straight to the engine gain.
                // Otherwise the same value moves the needle, which is skipped while the user drags
                // so it does not fight the touch.
                if (activity.pendingTabSwitch) {
                    activity.pendingTabSwitch = false
                    BoostEngine.current
                        .setGain(AppSettings.getInstance(activity).getTileSize())
                } else {
                    val progress = AppSettings.getInstance(activity).getTileSize()
                    val boosterFragment = activity.getBoosterFragment()
                    if (boosterFragment != null && !boosterFragment.isUserDragging) {
                        boosterFragment.knobNeedleView.setProgress(progress)
                    }
                }
            }
            1 -> {
                val musicService = (service as LocalBinder<*>).serviceRef.get() as MusicControllerService
                val fragment = target as MusicControllerFragment
                fragment.musicService = musicService
                musicService.fragmentBridge = fragment.notificationListener
                // A session failure is logged and counted as false, so the remote controller route
                // below can still succeed.
                var hasSession = try {
                    musicService.tryConnectSession()
                } catch (e: Exception) {
                    AdUtils.logError("MusicControllerService", e)
                    false
                }
                // The service acts as both the context and the update listener of the controller,
                // and artwork is requested at 400 by 400.
                val remoteController = RemoteController(
                    musicService,
                    musicService,
                )
                musicService.remoteController = remoteController
                remoteController.setArtworkConfiguration(400, 400)
                val audioManager = musicService.getSystemService("audio") as AudioManager?
                if (audioManager != null) {
                    try {
                        // hasSession ends true if either route worked. When both failed the
                        // controller is dropped, but it is kept if no AudioManager is found.
                        hasSession = hasSession or audioManager.registerRemoteController(remoteController)
                    } catch (e: Exception) {
                        AdUtils.logError("MusicControllerService", e)
                    }
                    if (!hasSession) {
                        musicService.remoteController = null
                    }
                }
            }
            2 -> {
                val connectionOwner = target as c5.o_2
                connectionOwner.b.d(
                    "ServiceConnectionImpl.onServiceConnected(%s)",
                    name,
                )
                // The binder travels with the posted object, so it is handled through a() and not
                // inside this callback.
                connectionOwner.a().post(c5.n_2(this, service))
            }
            else -> {
                val client = target as d2.g_2
                (client.d as LinkedBlockingDeque<*>).size
                // The messenger is stored before the queue is drained, so the launched block gets
                // a client that already has it, along with every item queued so far.
                client.c = Messenger(service)
                val pending = ArrayList<Any?>()
                @Suppress("UNCHECKED_CAST")
                (client.d as LinkedBlockingDeque<Any?>).drainTo(pending)
                @Suppress("UNCHECKED_CAST")
                CoroutineScope(client.b).launch(
                    block = app.session2.T_2(client, pending, null) as suspend CoroutineScope.() -> Unit,
                )
            }
        }
    }

    /**
     * Kind 0 leaves mMusicService and mBound unchanged.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            0 -> Unit
            1 -> {
                val fragment = target as MusicControllerFragment
                fragment.musicService = null
                fragment.notificationListener = null
            }
            2 -> {
                val connectionOwner = target as c5.o_2
                connectionOwner.b.d(
                    "ServiceConnectionImpl.onServiceDisconnected(%s)",
                    name,
                )
                connectionOwner.a().post(c5.m_2(this, 1))
            }
            else -> {
                (target as d2.g_2).c = null
            }
        }
    }
}
