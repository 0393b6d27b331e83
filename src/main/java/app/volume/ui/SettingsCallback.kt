/*
 * Handles results from settings prompts, choosing the action by type, and most branches act only
 * when the Boolean argument is true. Types 0, 1 and 4 open WarnLimitDialog, PromptDialog2 and
 * VibrateStrengthDialog, 2 shows an overlay, and 5 closes the drawer and shows the rate dialog.
 * Type 3 opens a permission dialog whose answer comes back through a new instance of type 7, which
 * records acceptance. Type 4's dialog reports to type 8, which saves a VibrateStrength. Type 6
 * stores or clears the language and restarts MainActivity.
 */
package app.volume.ui

import android.content.Intent
import android.support.v4.media.session.p_2
import activitytracker.ActivityTracker
import ads.util.AdUtils
import analytics.Analytics
import androidx.fragment.app.FragmentActivity
import app.dialog2.PromptDialog2
import app.dialog2.WarnLimitDialog
import app.haptics.VibrateStrength
import app.language.AppLanguage
import app.media.util.AppUtils
import app.prompt.PromptManager
import app.rate.RateDialogHelper
import app.settings.AppSettings
import app.ui.theme.ThemeDialog as VibrateStrengthDialog
import app.volume.ui.EffectType as OverlayResultCallback
import com.bumptech.glide.d_2
import app.permission.PermissionHelper
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

class SettingsCallback(private val activity: FragmentActivity, private val type: Int): (Any?) -> Unit {

    /**
     * Always builds the language-change callback (type 6).
     */
    constructor(activity: FragmentActivity, fragment: SettingFragment) : this(activity, 6)

    override fun invoke(arg : Any?) {
        when (type) {
            0 -> {
                val hasAds = (arg as Boolean)
                if (hasAds) {
                    val dialog = WarnLimitDialog(activity, 1)
                    dialog.prepare()
                    dialog.setOnDismissListener(PromptManager.dismissListener)
                    PromptManager.showDialog(activity, dialog)
                }
            }
            1 -> {
                val hasAds = (arg as Boolean)
                if (hasAds) {
                    val dialog = PromptDialog2(activity, PromptManager.dismissListener, 0)
                    dialog.prepare()
                    PromptManager.showDialog(activity, dialog)
                }
            }
            2 -> {
                val newlyAds = (arg as Boolean)
                if (newlyAds)
                    AppUtils.showOverlay(activity, OverlayResultCallback(2))
            }
            3 -> {
                val aboveAds = (arg as Boolean)
                if (aboveAds) {
                    // The dialog's answer is routed to a new SettingsCallback of type 7.
                    val dialog = Analytics.buildPermissionDialog(activity, SettingsCallback(activity, 7))
                    PromptManager.showDialog(activity, dialog)
                }
            }
            4 -> {
                val hasAds = (arg as Boolean)
                if (hasAds) {
                    // Type 8 is not matched explicitly, so it reaches the else branch that stores
                    // the chosen VibrateStrength.
                    val callback = SettingsCallback(activity, 8)
                    val dialog = VibrateStrengthDialog(activity, callback)
                    dialog.prepare()
                    dialog.setOnDismissListener(PromptManager.dismissListener)
                    PromptManager.showDialog(activity, dialog)
                }
            }
            5 -> {
                if (arg as Boolean) {
                    // The drawer is closed only when the host is MainActivity; other activities go
                    // straight to the rate dialog.
                    if (activity is MainActivity) activity.setDrawerOpen(false)
                    RateDialogHelper.showRateDialog(activity, PromptManager.dismissListener, 58)
                }
            }
            6 -> {
                // A null argument means reset: p_2.f is cleared and an empty string is stored
                // instead of a language name.
                val code = arg as AppLanguage?
                if (code != null) {
                    try {
                        p_2.f = code
                        val editor = PrefsStore.getInstance(activity).prefs.edit()
                        editor.putString(d_2.n("", ""), code.name)
                        // commit() writes synchronously, so the value is saved before the activity
                        // is restarted further down.
                        editor.commit()
                        p_2.P(activity)
                    } catch (e : Exception) {
                        // Failures are only logged; the restart below still runs.
                        AdUtils.logError("changeAppLan", e)
                    }
                }
                else {
                    try {
                        p_2.f = null
                        val editor = PrefsStore.getInstance(activity).prefs.edit()
                        editor.putString(d_2.n("", ""), "")
                        editor.commit()
                    } catch (e : Exception) {
                        AdUtils.logError("restoreCurrentLanCode", e)
                    }
                }
                if (activity is MainActivity)
                    // MainActivity releases its resources before the restart; other hosts skip
                    // this.
                    activity.releaseResources()

                val tracker = ActivityTracker.getInstance()
                runCatching {
                    // Stores the identity hash of the current activity; runCatching keeps a
                    // failure here from stopping the restart.
                    tracker.trackedHash = System.identityHashCode(tracker.currentActivity())
                }
                PromptManager.dismissDialog(false)

                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(Intent(activity, MainActivity::class.java).setFlags(268468224))
                // Passing 0 for both animations makes the restart happen without a transition.
                activity.overridePendingTransition(0, 0)
            }
            7 -> {
                val has = arg as Boolean
                if (has) {
                    AppSettings.getInstance(activity).setPermissionAccepted(true)
                    PermissionHelper.requestNotificationPermission(activity, 4)
                }
                // Runs whether or not the permission was accepted, with a null dialog argument.
                PromptManager.dismissListener.onDismiss(null)
            }
            else -> {
                // Any type outside 0–7 expects a VibrateStrength, and the cast throws otherwise;
                // it is kept in colorScheme and its ordinal is persisted under colorSchemeKey.
                val strength = arg as VibrateStrength
                val settings = AppSettings.getInstance(activity)
                settings.colorScheme = strength
                PrefsStore.getInstance(settings.context).putInt(strength.ordinal, AppSettings.colorSchemeKey)
            }
        }
    }
}
