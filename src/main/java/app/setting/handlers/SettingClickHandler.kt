/*
 * Runs one settings-screen action chosen by caseId, with p1 carrying a Boolean answer in the
 * dialog-driven cases. Case 0 and the default case flip the quick-boost and music-spectrum
 * switches on SettingFragment when the needed permission is present, and otherwise start a
 * permission request. Case 1 checks the network and then runs or reports the update check. Cases 2
 * to 5 are follow-up steps: case 0 prompts with a case-2 handler, which opens the
 * floating-permission dialog with a case-5 handler, which launches the overlay settings. Toast
 * throttling shares state in ToastHelper fields, and events are logged only when p_2.e is
 * non-null.
 */
package app.setting.handlers

import analytics.Analytics as EventLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.media.session.p_2
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.dialog2.PermissionDialog
import com.bumptech.glide.d_2
import common.NetworkUtils
import androidx.core.content.ContextCompat
import app.dialog2.PromptDialog as FloatPermissionDialog
import app.volume.ui.SettingsCallback as ActionCallback
import app.upgrade.PromptState as ToastHelper
import app.update.UpdateHostWrapper as UpdateManager
import callback.ValueCallback
import ads.util.AdUtils as Logger
import app.permission.PermissionHelper
import app.dialog3.ThemeDialog as PickerDialog
import app.settings.AppSettings
import app.prompt.PromptManager as DialogManager
import session.AnalyticsSession as ConfigManager
import upgrade.UpgradeCallback
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment
import lanrilor.sound.loud.speaker.booster.R

/**
 * caseId is fixed per instance, so each dialog step builds a new handler carrying the next case
 * number.
 */
class SettingClickHandler(
    val activity: FragmentActivity,
    val fragment: SettingFragment,
    val caseId: Int
) : (Any?) -> Unit, ValueCallback<Any?> {
    /**
     * Same as the primary constructor with the first two arguments swapped; case 2 uses this order
     * to build its case-5 handler.
     */
    constructor(fragment: SettingFragment, activity: FragmentActivity, caseId: Int) : this(activity, fragment, caseId)

    override fun invoke(p1: Any?) {
        val c = caseId
        val b = fragment
        val c2 = activity
        // Every branch returns Unit; cases 2 to 5 cast p1 to Boolean, so they throw if p1 is null
        // or not a Boolean.
        when (c) {
            0 -> {
                var floatWindowPermissionCheck = false
                try {
                    // canDrawOverlays is called by reflection; if the lookup or the call throws,
                    // the error is logged and the flag stays false, so the permission is treated
                    // as missing.
                    floatWindowPermissionCheck =
                        Settings::class.java.getDeclaredMethod(
                            "canDrawOverlays",
                            *arrayOf<Class<*>>(
                                Context::class.java
                            )
                        )
                            .invoke(null, c2) as Boolean
                } catch (e: java.lang.Exception) {
                    Logger.logError("floatWindowPermissionCheck", e)
                }
                if (!floatWindowPermissionCheck) {
                    val a = b.activity
                    if (a != null) {
                        // The prompt's answer goes to a new case-2 handler; if the fragment is
                        // detached no prompt is shown, but the event is still logged.
                        DialogManager.requestPrompt(a, 5, SettingClickHandler(a, b, 2))
                    }
                    val event = d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        EventLogger.logEvent(app, "Sidebar", "action", event)
                    }
                } else {
                    val switch = b.swQuickBoost
                    // The switch is flipped first, so onQuickBoostChanged and refreshQuickBoost
                    // run after the new selection is set.
                    switch.isSelected = !switch.isSelected
                    b.onQuickBoostChanged()
                    b.refreshQuickBoost()
                    val switch2 = b.swQuickBoost
                    val event = d_2.n(
                        if (switch2.isSelected) "" else "",
                        if (switch2.isSelected) "" else ""
                    )
                    val app = p_2.e
                    if (app != null) {
                        EventLogger.logEvent(app, "Sidebar", "action", event)
                    }
                }
                // Runs on both paths, so the guide is hidden whether or not the permission was
                // present.
                b.setGuideVisible(false)
                return Unit
            }
            1 -> {
                val event = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    EventLogger.logEvent(app, "Update", "action", event)
                }
                val a2 = b.activity
                if (a2 != null) {
                    // With no network only the toast follows; an activity that is not
                    // MainActivity, or has no upgradeHelper, gets nothing beyond the logged event.
                    if (!NetworkUtils.isNetworkAvailable(a2)) {
                        // the same toast is not repeated within one second
                        val a3 = ToastHelper.lastToastResId
                        // Example: if this resource was shown at 10,000 ms, a tap at 10,400 ms is
                        // skipped (400 < 1000) and a tap at 11,000 ms shows it; a different
                        // resource id always passes this check.
                        if (a3 == null || R.string.toast_no_internet != a3 || System.currentTimeMillis() - ToastHelper.lastToastTime >= 1000) {
                            // Both fields are set before the show decision, so a toast deferred
                            // through toastPending also starts the one-second window.
                            ToastHelper.lastToastResId = R.string.toast_no_internet
                            ToastHelper.lastToastTime = System.currentTimeMillis()
                            val a4 = ToastHelper.currentActivityRef
                            if (!ToastHelper.canShowToast(a4?.get() as Activity?)) {
                                ToastHelper.toastPending = true
                            } else {
                                Toast.makeText(
                                    c2,
                                    R.string.toast_no_internet,
                                    0
                                ).show()
                            }
                        }
                    } else if (a2 is MainActivity) {
                        val u = a2.upgradeHelper
                        if (u != null) {
                            // The cast throws if updateManager is not an UpdateManager.
                            val c3 = u.updateManager as UpdateManager
                            val b2 = ConfigManager.getInstance()
                            // ensureLoaded runs before configHolder is read; when
                            // upgradeOpenSetting.second is false, nothing else happens in this
                            // case.
                            b2.ensureLoaded()
                            val f = b2.configHolder.value.upgradeOpenSetting.second
                            if (f) {
                                // While updater().checked is false the check runs with an
                                // UpgradeCallback; once it is true, taps only show appcs_61tlk,
                                // throttled the same way.
                                if (!c3.updater().checked) {
                                    c3.updater().check(a2, UpgradeCallback(c3, a2, a2, 0))
                                } else {
                                    // The toast uses the update manager's activity, not this
                                    // handler's, and is skipped when that activity is null.
                                    val a6 = c3.activity as MainActivity?
                                    if (a6 != null) {
                                        val a7 = ToastHelper.lastToastResId
                                        if (a7 == null || R.string.appcs_61tlk != a7 || System.currentTimeMillis() - ToastHelper.lastToastTime >= 1000) {
                                            ToastHelper.lastToastResId = R.string.appcs_61tlk
                                            ToastHelper.lastToastTime = System.currentTimeMillis()
                                            val a8 = ToastHelper.currentActivityRef
                                            if (!ToastHelper.canShowToast(a8?.get() as Activity?)) {
                                                ToastHelper.toastPending = true
                                            } else {
                                                Toast.makeText(
                                                    a6,
                                                    R.string.appcs_61tlk,
                                                    0
                                                ).show()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                // p1 is the answer to the prompt from case 0; only true continues.
                if (p1 as Boolean) {
                    val r = SettingClickHandler(b, c2, 5)
                    val dialog = FloatPermissionDialog(
                        c2,
                        r
                    )
                    dialog.prepare()
                    val event = d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        EventLogger.logEvent(app, "Permission_Floating", "action", event)
                    }
                    DialogManager.showDialog(
                        c2,
                        dialog
                    )
                }
                return Unit
            }
            3 -> {
                // On true, opens PickerDialog with an ActionCallback, closing through
                // DialogManager's shared dismissListener.
                if (p1 as Boolean) {
                    val callback = ActionCallback(c2, b)
                    val dismissListener = DialogManager.dismissListener
                    val dialog = PickerDialog(c2, callback)
                    dialog.prepare()
                    dialog.setOnDismissListener(dismissListener)
                    DialogManager.showDialog(c2, dialog)
                }
                return Unit
            }
            4 -> {
                if (p1 as Boolean) {
                    // On true, shows the dialog from showDialogAppLoss with
                    // SettingsPermissionCallback as its callback.
                    val callback = SettingsPermissionCallback(c2, b)
                    val dismissListener = DialogManager.dismissListener
                    DialogManager.showDialog(c2, PermissionDialog.showDialogAppLoss(c2, callback, dismissListener))
                }
                return Unit
            }
            5 -> {
                // p1 is the floating-permission dialog's answer; both answers log an event and
                // reach the onDismiss call below.
                if (p1 as Boolean) {
                    val event = d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        EventLogger.logEvent(app, "Permission_Floating", "action", event)
                    }
                    try {
                        // setLockEnabled(true) runs only if launch does not throw; any exception
                        // is printed and swallowed.
                        b.overlayPermissionLauncher.launch(
                            Intent(
                                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + c2.packageName)
                            )
                        )
                        AppSettings.getInstance(c2).setLockEnabled(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val event = d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        EventLogger.logEvent(app, "Permission_Floating", "action", event)
                    }
                }
                // Called for both answers, with no dialog object passed.
                DialogManager.dismissListener.onDismiss(null)
                return Unit
            }
            else -> {
                var checkSelfPermission = false
                // 0 is PackageManager.PERMISSION_GRANTED; only the first entry of audioPermissions
                // is checked.
                if (ContextCompat.checkSelfPermission(
                        c2,
                        PermissionHelper.audioPermissions[0]
                    ) == 0
                ) {
                    checkSelfPermission = true
                }
                if (!checkSelfPermission) {
                    val a9 = b.activity
                    if (a9 != null) {
                        // If getAutoSync is false, the flag is set and permission is requested
                        // directly; if it is already true, the prompt is shown instead.
                        if ((AppSettings.getInstance(c2).getAutoSync())) {
                            DialogManager.requestPrompt(a9, 5, ActionCallback(a9, 3))
                        } else {
                            AppSettings.getInstance(a9).setAutoSync(true)
                            PermissionHelper.requestAudioPermission(a9, 4)
                        }
                        val event = d_2.n("", "")
                        val app = p_2.e
                        if (app != null) {
                            EventLogger.logEvent(app, "Sidebar", "action", event)
                        }
                    }
                } else {
                    val switch3 = b.swMusicSpectrum
                    // The switch flips only when the permission is granted, and its new state is
                    // stored with setAutoSync, the same setting the denied path reads.
                    switch3.isSelected = !switch3.isSelected
                    val a10 = b.activity
                    // If the fragment is detached, the switch still flips but the setting is not
                    // saved.
                    if (a10 != null) {
                        val c4 = AppSettings.getInstance(a10)
                        val switch4 = b.swMusicSpectrum
                        c4.setAutoSync(switch4.isSelected)
                    }
                    val switch5 = b.swMusicSpectrum
                    val event = d_2.n(
                        if (switch5.isSelected) "" else "",
                        if (switch5.isSelected) "" else ""
                    )
                    val app = p_2.e
                    if (app != null) {
                        EventLogger.logEvent(app, "Sidebar", "action", event)
                    }
                }
                return Unit
            }
        }
    }
}
