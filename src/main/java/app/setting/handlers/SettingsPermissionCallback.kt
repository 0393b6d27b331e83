/*
 * Handles the app chosen in the picker and a Boolean dialog result for the settings screen. On a
 * newly chosen app, it stores the package name in AppSettings, writes the app's icon as PNG to the
 * file at d_2.q(a), and reloads that file into ivMusicPlayer. In every case it then posts an
 * ActivityTask to the main thread. onResult either calls d_2.K or has the fragment restore its
 * music player.
 */
package app.setting.handlers

import analytics.Analytics as EventLogger
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import java.io.File
import java.io.FileOutputStream
import app.dialog3.AppItem
import app.dialog3.OnAppSelectedListener
import app.player.OnDialogResultListener as OnPickerResultListener
import app.settings.AppSettings
import app.tasks.DispatchRunnable as ActivityTask
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

class SettingsPermissionCallback(
    val activity: FragmentActivity,
    val fragment: SettingFragment
) : OnAppSelectedListener, OnPickerResultListener {
    override fun onAppSelected(p0: AppItem) {
        val a = activity
        val b = fragment
        // Reselecting the stored app skips logging, saving and the icon reload; only the posted
        // task still runs.
        if (p0.packageName != AppSettings.getInstance(a).getValueString()) {
            val event = d_2.n("", "")
            val app = p_2.e
            if (app != null) {
                EventLogger.logEvent(app, "Sidebar", "action", event)
            }
            AppSettings.getInstance(a).setValueString(p0.packageName ?: "")
            // store the chosen player's icon, then reload it into the view
            try {
                try {
                    // Opening the stream truncates the file. With no icon or bitmap, nothing is
                    // written and the file is marked for deletion on exit. PNG ignores the quality
                    // value 100.
                    FileOutputStream(d_2.q(a)).use { fileOutputStream ->
                        val drawableToBitmap: Bitmap? = p0.icon?.let { c_2.s(it) }
                        drawableToBitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream) ?: File(
                            d_2.q(a)
                        ).deleteOnExit()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } finally {
                // Because this is in finally, the view reloads even if writing failed; bypassing
                // both caches makes Glide read the rewritten file.
                Glide.with(b).load(d_2.q(a)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(
                    b.ivMusicPlayer
                )
            }
        }
        Handler(Looper.getMainLooper()).post(ActivityTask(a, 26))
    }

    override fun onResult(p0: Boolean) {
        if (p0) {
            d_2.K(activity)
        } else {
            fragment.restoreMusicPlayer()
        }
    }
}
