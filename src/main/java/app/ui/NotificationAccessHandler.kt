/*
 * Handles a failure passed in as an Exception: if the app is already an enabled notification
 * listener it shows the open-failed toast, otherwise it asks the fragment to prompt for listener
 * access.
 */
package app.ui

import androidx.core.app.NotificationManagerCompat

import androidx.fragment.app.FragmentActivity

import app.media.util.AppUtils2 as ToastUtils

import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.R

class NotificationAccessHandler (
    val activity: FragmentActivity,
    val fragment: MusicControllerFragment,
    val index: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // A null or non-Exception value makes this cast throw.
        value as Exception

        val host = activity
        val enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(host)
        val packageName = host.packageName

        if (enabledPackages.contains(packageName)) {
            val msg = fragment.getString(R.string.music_player_open_failed)
            ToastUtils.showToastWithFlags(host, 4, msg)
        } else {
            fragment.promptListenerAccess(host)
        }
        return Unit
    }

}
