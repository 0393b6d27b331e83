/*
 * Dispatches MainActivity callbacks by a fixed caseId: cases 0 to 14 take a Boolean, and cases 15
 * and up take the clicked AppCompatImageView. Most Boolean cases build a dialog or highlight
 * overlay and give it to PromptManager to show, or call PromptManager.dismissDialog(false) when
 * the activity is not in a state to show it. Some cases chain to new handlers: 12 builds a dialog
 * whose result comes back to case 14, and 8 passes a case 13 handler to the upgrade coroutine, so
 * a false result there dismisses the prompt. State is shared through PromptManager, AppSettings
 * fields mirrored into PermissionHelper preferences, and flags on the activity itself.
 */
package app.volume.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import ads.util.AdUtils
import app.adshow.ShowCallback
import analytics.Analytics
import app.analytics.ResultCallback
import session.AnalyticsSession
import app.config.ShowUpgradeCoroutine
import app.config.StartUpgradeCoroutine
import app.coroutine.CoroutineLauncher
import app.dialog2.PermissionCallback
import app.dialog2.PermissionDialog
import app.dialog2.PromptDialog2
import app.dialog3.ThemeApplyListener
import app.dialog3.ThemeChangeListener
import app.dialog3.ThemeDialog
import dialogs.FeedbackDialog
import app.dialog3.Holder
import app.adsdk.ActivityAction
import app.media.util.AppUtils as AppNavigator
import app.overlay.ActivityHighlightOverlay
import app.overlay.RoundedHighlightOverlay
import app.prompt.PromptManager
import app.rate.RateDialogHelper
import app.settings.AppSettings
import app.tasks.AdLoadCallback
import app.update.UpdateHostWrapper as UpdateManager
import app.viewtask.ViewTask
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity
import java.lang.ref.WeakReference
import java.util.Date
import lanrilor.sound.loud.speaker.booster.R

// Callbacks of MainActivity; caseId selects which one runs.
class MainActivityHandler(val activity: MainActivity, val caseId: Int) : (Any?) -> Unit {
    /**
     * The value is cast to the type each case expects, so passing the wrong type for a caseId
     * throws ClassCastException instead of being ignored.
     */
    override fun invoke(value: Any?) {
        when (this.caseId) {
            0 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // The dialog's callback is an ActivityAction with case 12; a false value does
                    // nothing at all, so no dismissal is reported.
                    val helper = PermissionDialog(activity, ActivityAction(activity, 12) as PermissionCallback)
                    helper.setupDialog()
                    PromptManager.showDialog(activity, helper)
                }
            }
            1 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // ActivityCallback is cast to ThemeChangeListener here and to
                    // ThemeApplyListener in case 11; the cast throws if that case's object does
                    // not implement the interface.
                    val helper = ThemeDialog(activity, ActivityCallback(activity,
                        0) as ThemeChangeListener, PromptManager.dismissListener)
                    helper.setupDialog()
                    PromptManager.showDialog(activity, helper)
                }
            }
            2 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    val helper = FeedbackDialog(activity,
                        activity.getString(R.string.feedback_prompt))
                    helper.setupDialog()
                    // Unlike ThemeDialog, which takes the dismiss listener in its constructor,
                    // this dialog needs it attached after setup.
                    helper.setOnDismissListener(PromptManager.dismissListener)
                    PromptManager.showDialog(activity, helper)
                }
            }
            3 -> {
                val permGranted = value as Boolean
                val session = AnalyticsSession.getInstance()
                session.ensureLoaded()
                // The upgrade row is shown only when the config's second flag is set, an upgrade
                // helper exists, and the status reports info.status 2 or 3, installing, downloaded
                // or available; for example, with info null and every flag false, it stays hidden.
                var showUpgrade = true
                if (session.configHolder.value.upgradeOpenSetting.second) {
                    val helper = activity.upgradeHelper
                    if (helper != null) {
                        val status = (helper.updateManager as UpdateManager).getStatus()
                        val info = status.info
                        if ((info == null || info.status != 2) && (info == null || info.status != 3) &&
                            !status.isInstalling() && !status.isDownloaded() && !status.isAvailable()) {
                            showUpgrade = false
                        }
                    } else {
                        showUpgrade = false
                    }
                } else {
                    showUpgrade = false
                }
                // The row's visibility is updated whatever the Boolean is; only the permission
                // check below depends on it.
                val fragment = activity.getSettingFragment()
                if (fragment != null) {
                    try {
                        // requireView throws IllegalStateException when the fragment has no view
                        // yet, which the catch turns into a log entry.
                        fragment.requireView().findViewById<View>(R.id.vSetUpgrade).visibility = if (showUpgrade) View.VISIBLE else View.GONE
                    } catch (e: Exception) {
                        AdUtils.logError("setUpgradeVisibility", e)
                    }
                }
                if (permGranted) {
                    activity.checkPermissions()
                }
            }
            4 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // Shown only while the activity is alive and resumed, with the spectrum icon
                    // absent or visible and the drawer closed; every other true case falls through
                    // to the dismissal below.
                    if (!activity.isFinishing && !activity.isDestroyed && activity.resumed) {
                        val spectrumView: View? = activity.spectrumIconView
                        if ((spectrumView == null || spectrumView.visibility == View.VISIBLE) && !activity.isDrawerOpen()) {
                            val iconView = activity.spectrumIconView
                            // If the icon view is null the method still returns, so no overlay is
                            // shown and the prompt is not dismissed either.
                            if (iconView != null) {
                                val overlay = ActivityHighlightOverlay(activity, PromptManager.popupDismissListener)
                                overlay.setHighLight(iconView)
                                try {
                                    (overlay.parent as? ViewGroup)?.removeView(overlay)
                                    overlay.visibility = View.VISIBLE
                                    val content: ViewGroup? = overlay.hostActivity.findViewById<FrameLayout>(android.R.id.content)
                                    content?.addView(overlay, FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                                    overlay.post(ViewTask(overlay, 8))
                                } catch (e: Throwable) {
                                    AdUtils.logError("", e)
                                }
                                // The guide is marked as shown both in memory and in preferences,
                                // even when adding the overlay failed and was only logged.
                                val settings = AppSettings.getInstance(activity)
                                settings.spectrumGuideShown = true
                                PermissionHelper.getPrefs(settings.context).putBoolean(AppSettings.KEY_SPECTRUM_GUIDE, true)
                                // Only a WeakReference to the overlay is kept, so it does not hold
                                // the overlay or its activity alive after they are gone.
                                AppNavigator.spectrumGuide = WeakReference(overlay)
                            }
                            return
                        }
                    }
                    PromptManager.dismissDialog(false)
                }
            }
            5 -> {
                if (value as Boolean) {
                    // The flag is set before any show attempt, including when no ad is loaded.
                    activity.skipAdOnResume = true
                    val callback = AdLoadCallback.getInstance()
                    val appContext = activity.applicationContext
                    // runCatching also covers onAdShow and the show call, so an exception from
                    // either is reported to the controller as onAdFailed.
                    runCatching {
                        if (callback.ad != null) {
                            callback.controller?.onAdShow()
                            callback.ad!!.show(activity, ShowCallback(callback, appContext))
                        } else {
                            callback.controller?.onAdFailed()
                        }
                    }.onFailure {
                        val controller = callback.controller
                        if (controller != null) {
                            it.message
                            controller.onAdFailed()
                        }
                    }
                }
            }
            6 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // The permission dialog's callback is ClickHandler2 with case 0, and its
                    // dismissal goes to the shared dismiss listener.
                    val helper = PermissionDialog(activity, ClickHandler2(activity,
                        0))
                    helper.setupDialog()
                    helper.setOnDismissListener(PromptManager.dismissListener)
                    PromptManager.showDialog(activity, helper)
                }
            }
            7 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // Unlike case 4, this checks neither the icon's visibility nor the drawer, and
                    // a null icon view leaves the prompt undismissed; only a non-resumed activity
                    // leads to dismissal.
                    if (!activity.isFinishing && !activity.isDestroyed && activity.resumed) {
                        val iconView = activity.primaryIconView
                        if (iconView != null) {
                            val overlay = RoundedHighlightOverlay(activity, PromptManager.popupDismissListener)
                            overlay.setHighLight(iconView)
                            try {
                                (overlay.parent as? ViewGroup)?.removeView(overlay)
                                overlay.visibility = View.VISIBLE
                                val content: ViewGroup? = overlay.hostActivity.findViewById<FrameLayout>(android.R.id.content)
                                content?.addView(overlay, FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                                // Posting the ViewTask defers its work until the overlay has been
                                // attached to the content view.
                                overlay.post(ViewTask(overlay, 7))
                            } catch (e: Throwable) {
                                AdUtils.logError("", e)
                            }
                            val settings = AppSettings.getInstance(activity)
                            settings.primaryGuideShown = true
                            PermissionHelper.getPrefs(settings.context).putBoolean(AppSettings.KEY_PRIMARY_GUIDE, true)
                            AppNavigator.primaryGuide = WeakReference(overlay)
                        }
                    } else {
                        PromptManager.dismissDialog(false)
                    }
                }
            }
            8 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // Below RESUMED, the flag is set on the activity and the prompt is
                        // dismissed instead of starting the upgrade.
                        activity.androidRemoved = true
                        PromptManager.dismissDialog(false)
                    } else {
                        val helper = activity.upgradeHelper
                        if (helper != null) {
                            val resultCallback = ResultCallback(15)
                            // The case 13 handler is the continuation: the start coroutine
                            // receives it, and the fallback path below calls it directly with
                            // false.
                            val next = MainActivityHandler(activity, 13)
                            val updateManager = helper.updateManager as UpdateManager
                            if (updateManager.getStatus().isAvailable()) {
                                val session = AnalyticsSession.getInstance()
                                session.ensureLoaded()
                                if (session.configHolder.value.upgradeOpenSetting.first &&
                                    UpdateManager.isUpgradeAllowed(activity)) {
                                    // Falls back to version code 0 when the status carries no
                                    // info.
                                    var versionCode = 0
                                    val info = updateManager.getStatus().info
                                    if (info != null) {
                                        versionCode = info.versionCode
                                    }
                                    // The show coroutine is launched only while no versionJob is
                                    // stored, so repeated calls on the same update manager do not
                                    // start it again.
                                    if (updateManager.versionJob == null) {
                                        updateManager.versionJob = CoroutineLauncher.launch(activity, null,
                                            ShowUpgradeCoroutine(activity, versionCode, null), 3)
                                    }
                                    CoroutineLauncher.launch(activity, null,
                                        StartUpgradeCoroutine(updateManager, activity, versionCode, resultCallback, next, null), 3)
                                    // Returns so the fallback below runs only when no upgrade
                                    // coroutine was started.
                                    return
                                }
                            }
                            // Reached when no update is available, the config's first flag is off,
                            // or the upgrade is not allowed; case 13 then dismisses the prompt.
                            next.invoke(false)
                        } else {
                            PromptManager.dismissDialog(false)
                        }
                    }
                }
            }
            9 -> {
                val permGranted = value as Boolean
                if (permGranted && !activity.isFinishing && !activity.isDestroyed) {
                    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // The third argument selects which variant of PromptDialog2 is built.
                        val helper = PromptDialog2(activity, PromptManager.dismissListener, 1)
                        helper.setupDialog()
                        PromptManager.showDialog(activity, helper)
                    } else {
                        PromptManager.dismissDialog(false)
                    }
                }
            }
            10 -> {
                val permGranted = value as Boolean
                // A false value or a finishing activity does nothing, so the prompt is neither
                // shown nor dismissed.
                if (permGranted && !activity.isFinishing && !activity.isDestroyed) {
                    try {
                        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            PromptManager.dismissDialog(false)
                        } else {
                            RateDialogHelper.showRateDialog(activity, PromptManager.dismissListener, 58)
                            val interval = AppSettings.getInstance(activity).readRateInterval()
                            val settings = AppSettings.getInstance(activity)
                            // The interval doubles until it reaches 240, then grows by 240 each
                            // time: 60 becomes 120, 120 becomes 240, 240 becomes 480 and 480
                            // becomes 720.
                            val newInterval = if (interval >= 240) interval + 240 else interval * 2
                            settings.rateInterval = newInterval
                            PermissionHelper.getPrefs(settings.context).putInt(newInterval, AppSettings.KEY_RATE_INTERVAL)
                            // Stored time is kept strictly increasing.
                            var now = System.currentTimeMillis()
                            val last = PermissionHelper.lastRequestTime
                            // If the clock has not moved past the last stored time, one
                            // millisecond is added to the last time: with last at 1000 and now at
                            // 1000, 1001 is stored.
                            if (now > last) {
                                PermissionHelper.lastRequestTime = now
                            } else {
                                now = 1L + last
                                PermissionHelper.lastRequestTime = now
                            }
                            Date(now).toString()
                            val rateSettings = AppSettings.getInstance(activity)
                            rateSettings.lastRateTime = now
                            PermissionHelper.getPrefs(rateSettings.context).putLong(now, AppSettings.KEY_LAST_RATE_TIME)
                        }
                    } catch (e: Exception) {
                        // An exception anywhere above skips the remaining writes, so the interval
                        // or timestamp may not be updated.
                        AdUtils.logError("rate", e)
                    }
                }
            }
            11 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    val helper = ThemeDialog(activity, ActivityCallback(activity,
                        1) as ThemeApplyListener, PromptManager.dismissListener)
                    helper.setupDialog()
                    PromptManager.showDialog(activity, helper)
                }
            }
            12 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // The dialog's result is routed to case 14 of a new handler on the same
                    // activity.
                    val helper = Analytics.buildPermissionDialog(activity, MainActivityHandler(activity, 14))
                    PromptManager.showDialog(activity, helper)
                }
            }
            13 -> {
                val permGranted = value as Boolean
                // Only false ends the prompt; true leaves it to the upgrade flow that called this
                // handler.
                if (!permGranted) {
                    PromptManager.dismissDialog(false)
                }
            }
            14 -> {
                val permGranted = value as Boolean
                if (permGranted) {
                    // Pending prompts are cancelled before the audio permission request, which
                    // uses request code 6, and then dismissal is reported.
                    PromptManager.cancelPending()
                    PermissionHelper.requestAudioPermission(activity, 6)
                    PromptManager.dismissListener.onDismiss(null)
                } else {
                    val finishing = activity.isFinishing
                    val dismissListener = PromptManager.dismissListener
                    // A finishing or destroyed activity only reports dismissal, so no startup task
                    // is posted.
                    if (!finishing && !activity.isDestroyed) {
                        // A pending navigation is consumed once and reported as dismissal without
                        // posting the startup task.
                        if (activity.navigationPending) {
                            activity.navigationPending = false
                            dismissListener.onDismiss(null)
                        } else {
                            if (!PermissionHelper.hasNotificationPermission(activity)) {
                                // The notification request is tried only when notification
                                // permission is missing and either the stored long under the d_2.n
                                // key is at most 0 or PermissionHelper.shouldShowRationale returns
                                // true for the audio permissions.
                                if (PermissionHelper.getPrefs(activity).getLong(com.bumptech.glide.d_2.n("", ""), 0L) <= 0L ||
                                    PermissionHelper.shouldShowRationale(activity, PermissionHelper.audioPermissions)) {
                                    PromptManager.cancelPending()
                                    // If the request with code 4 returns true, dismissal is
                                    // reported and the startup task is not posted.
                                    if (PermissionHelper.requestNotificationPermission(activity, 4)) {
                                        dismissListener.onDismiss(null)
                                        return
                                    }
                                }
                            }
                            // Dismissal is reported before the startup task is posted, so the task
                            // runs after the prompt is closed.
                            dismissListener.onDismiss(null)
                            activity.uiHandler.post(MainActivityStartupTask(activity, 1))
                        }
                    } else {
                        dismissListener.onDismiss(null)
                    }
                }
            }
            15 -> {
                // This cast and the matching casts in the click cases below check only the
                // argument type; the view itself is not used.
                value as AppCompatImageView
                logMainClick()
                // The prompt request carries id 12, and case 6 of a new handler runs when
                // PromptManager resolves it.
                PromptManager.requestPrompt(activity, 12, MainActivityHandler(activity, 6))
            }
            16 -> {
                value as AppCompatImageView
                logMainClick()
                activity.setDrawerOpen(true)
            }
            17 -> {
                value as AppCompatImageView
                logMainClick()
                AppNavigator.open(activity, "Main")
            }
            18 -> {
                value as AppCompatImageView
                logMainClick()
                // The red dot is hidden before BorderSetActivity is opened; the safe call skips
                // this when the dot view is null.
                activity.borderRedDot?.visibility = View.GONE
                activity.startActivity(Intent(activity, BorderSetActivity::class.java))
            }
            else -> {
                value as AppCompatImageView
                logMainClick()
                activity.startActivity(Intent(activity, ThemeSettingActivity::class.java))
            }
        }
    }

    /**
     * Every click case calls this first; when the app reference is null the event is skipped
     * silently and the click is still handled.
     */
    private fun logMainClick() {
        val action = com.bumptech.glide.d_2.n("", "")
        val app = android.support.v4.media.session.p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Main_Click", "action", action)
        }
    }
}
