/*
 * Runs one MainActivity startup or resume step, selected by mode. Mode 0 shows the guide dialog
 * unless a navigation is pending or a notification permission request has just started. Mode 2
 * loads the banner ad, then either shows the notification prompt or checks permissions and
 * battery-optimization settings. The remaining mode pushes background flag changes into the
 * visible fragments. Prompts are queued through PromptManager with callbacks that hold the
 * activity.
 */
package app.volume.ui

import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import ads2.BannerAdManager
import ads.util.AdUtils as ErrorLogger
import app.permission.PermissionHelper
import app.prompt.PromptManager
import app.settings.AppSettings
import app.audio2.VolumeHelper
import app.tasks.DispatchRunnable
import kotlin.concurrent.thread
import com.bumptech.glide.d_2
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class MainActivityStartupTask(val activity: MainActivity, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The step is skipped once the activity is finishing or destroyed, so no dialog is
                // shown on a dead window.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // A pending navigation uses up this run: the flag is cleared and no dialog is
                    // shown.
                    if (activity.navigationPending) {
                        activity.navigationPending = false
                    } else {
                        if (!PermissionHelper.hasNotificationPermission(activity)) {
                            PromptManager.cancelPending()
                            // When the permission request starts, the guide dialog is not shown in
                            // this run; when it does not start, the guide is shown at once.
                            if (PermissionHelper.requestNotificationPermission(activity, 4)) return
                        }
                        activity.showGuideDialog()
                    }
                }
            }

            1 -> {
                activity.showGuideDialog()
            }
            2 -> {
                val baseBannerController = BannerAdManager.getInstance()
                // adContainer must already exist here, because the !! throws if it is null.
                baseBannerController.load(activity, activity.adContainer!!)

                val notificationPrompt = AppSettings.getInstance(activity).notificationPromptPending
                // A null pending flag counts as false.
                if ((notificationPrompt ?: false) && !d_2.v(activity)) {
                    PromptManager.requestPrompt(activity, 14, PromptResultCallback(activity, 5))
                } else {
                    activity.checkPermissions()
                    val manager = activity.getSystemService("power") as? PowerManager
                    val isExempt = manager?.isIgnoringBatteryOptimizations(activity.packageName) ?: false
                    val keepAlive = AppSettings.getInstance(activity).isKeepAliveEnabled()
                    // The keep-alive prompt is capped: it is offered only while the stored count
                    // is 0, 1 or 2, and only if the app is not already exempt from battery
                    // optimization.
                    if (!isExempt && keepAlive && AppSettings.getInstance(activity).getKeepAlivePromptCount() < 3) {
                        val rs = ResultCallback(activity, false, 0)
                        PromptManager.requestPrompt(activity, 10, rs)
                    } else if (!AppSettings.getInstance(activity).isKeepAliveEnabled()) {
                        val task = BorderTask(activity, 1)
                        thread { task() }
                    }
                }
            }
            else -> {
                try {
                    val bf = activity.boosterFragment

                    if (bf != null && VolumeHelper.boosterChanged) {
                        // The flag is cleared before posting, so each change causes one dispatch,
                        // delayed 300 ms on the main looper.
                        VolumeHelper.boosterChanged = false
                        Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(bf, 7), 300L)
                    }

                    val hf = activity.homeFragment
                    if (hf != null) hf.refreshState()

                } catch (e: Exception) { ErrorLogger.logError("pushInBgFlagsToForegroundUi", e) }
            }
        }
    }
}
