/*
 * Handles the music-player picker. A chosen app's package is saved to settings, its icon is
 * written as a PNG to the path from d_2.q, the settings screen is refreshed and the fragment's
 * button handler runs. A dialog result either calls d_2.K or asks the fragment to request media
 * access.
 */
package app.ui

import android.graphics.Bitmap
import android.view.View

import androidx.fragment.app.FragmentActivity

import ads.util.AdUtils as ErrorReporter
import app.dialog3.AppItem as MusicPlayerInfo
import app.player.OnDialogResultListener
import app.dialog3.OnAppSelectedListener as OnMusicPlayerSelectedListener
import app.settings.AppSettings

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

import java.io.File
import java.io.FileOutputStream

import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment

class SelectDialogCallback(
    val activity: FragmentActivity,
    val fragment: MusicControllerFragment,
    val view: View
) : OnMusicPlayerSelectedListener, OnDialogResultListener {
    override fun onAppSelected(musicPlayer: MusicPlayerInfo) {
        val host = activity

        val preferences = AppSettings.getInstance(host)
        // A null package name throws here, before anything is saved.
        val playerPackage = musicPlayer.packageName!!
        preferences.setValueString(playerPackage)

        try {
            // The file is opened, and so truncated, before the icon is checked; if c_2.s yields no
            // bitmap, the file is only marked for deletion on exit.
            FileOutputStream(d_2.q(host)).use { fos ->
                val icon = musicPlayer.icon

                val bmp = if (icon != null) {
                    c_2.s(icon)
                } else null

                if (bmp != null) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } else {
                    val file = File(d_2.q(host))
                    file.deleteOnExit()
                }
            }
        } catch (th: Exception) {
            // Write errors are logged and swallowed, so the refresh in finally and the button
            // click below still run.
            ErrorReporter.logError("showMusicPlayerSelectDialog", th)
        } finally {
            if (host is MainActivity) {
                val settingFragment = host.getSettingFragment()
                settingFragment?.refreshMusicPlayer()
            }
        }

        fragment.onButtonClick(view, false)
    }

    override fun onResult(confirmed: Boolean) {
        val host = activity

        if (confirmed) {
            d_2.K(host)
        } else {
            fragment.requestMediaAccess(view, host)
        }
    }
}
