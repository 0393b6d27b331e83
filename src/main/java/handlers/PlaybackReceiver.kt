package handlers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment

/**
 * The music controller page's receiver for its own action (ReceiverManager): re-reads the chosen
 * player and reconnects the listener service to its session.
 */
class PlaybackReceiver(@JvmField val fragment: MusicControllerFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        fragment.mediaPackage = AppSettings.getInstance(context).getValueString()
        val service = fragment.musicService
        if (service != null) {
            service.fragmentBridge = fragment.notificationListener
            service.tryConnectSession()
        }
        fragment.refreshUi()
    }
}
