/*
 * Re-checks notification permission for the notification style screen. Mode 0 handles the outcome
 * of a request marked by pendingRequest. On grant, it logs, closes any refuse dialog, shows a
 * confirmation toast, updates the notification and refreshes the screen. On denial, it shows the
 * help dialog the first time and a toast on later denials. Any other mode only updates the title
 * layout when permission is missing and the user isn't touching the screen.
 */
package app.setting.handlers

import androidx.core.app.NotificationManagerCompat
import android.os.Build
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import app.settings.AppSettings
import app.ui2.ToastHelper
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.permission.PermissionHelper
import androidx.core.content.ContextCompat
import analytics.Analytics

class PermissionRecheckTask(val activity: NotificationStyleActivity, val mode: Int) : Runnable {
    override fun run() {
        val screen = activity
        when (mode) {
            0 -> {
                // This only runs while the screen is alive and a request is pending. The flag is
                // cleared first, so repeated runs handle one result only once.
                if (!screen.isFinishing && !screen.isDestroyed && screen.pendingRequest) {
                    screen.pendingRequest = false
                    // From API 33 on, notification access is a runtime permission checked
                    // directly, where 0 is PERMISSION_GRANTED. Older versions use the app-level
                    // notifications switch instead.
                    val granted = if (Build.VERSION.SDK_INT >= 33) {
                        ContextCompat.checkSelfPermission(screen, PermissionHelper.notificationPermissions[0]) == 0
                    } else {
                        NotificationManagerCompat.from(screen).areNotificationsEnabled()
                    }
                    if (granted) {
                        if (screen.fromRefuseDialog) {
                            val eventValue = com.bumptech.glide.d_2.n("", "")
                            val app = android.support.v4.media.session.p_2.e
                            if (app != null) {
                                Analytics.logEvent(app, "Notification_Style", "action", eventValue)
                            }
                        } else {
                            val eventValue = com.bumptech.glide.d_2.n("", "")
                            val app = android.support.v4.media.session.p_2.e
                            if (app != null) {
                                Analytics.logEvent(app, "Notification_Style", "action", eventValue)
                            }
                        }
                        // The refuse dialog state is reset so that a later request starts clean,
                        // whichever path granted it.
                        screen.fromRefuseDialog = false
                        screen.refuseDialog?.dismiss()
                        screen.refuseDialog = null
                        with(ToastHelper) { screen.showToastWithIcon(screen.getString(R.string.app_format_strings), null, true) }
                        // The notification is updated for all types now that it can be shown, then
                        // the screen redraws its permission state.
                        VolumeHelper.updateNotification(AdType.ALL)
                        screen.refreshPermissionState()
                    } else {
                        screen.refreshPermissionState()
                        val settings = AppSettings.getInstance(screen)
                        val context = settings.context
                        // permissionGuideShown is cached on the settings object, and null means it
                        // hasn't been loaded yet. In that case it is read once from the stored
                        // preference, defaulting to false.
                        if (settings.permissionGuideShown == null) {
                            settings.permissionGuideShown =
                                PermissionHelper.getStore(context).getBoolean(AppSettings.KEY_HAS_SHOWN_HELP_PREF1, false)
                        }
                        // The guide is shown only on the first denial; later denials get a short message.
                        if (!settings.permissionGuideShown!!) {
                            // Both the cached value and the stored preference are set before the
                            // dialog opens, so the guide is not offered again, even in a new
                            // session.
                            settings.permissionGuideShown = true
                            PermissionHelper.getStore(context).putBoolean(AppSettings.KEY_HAS_SHOWN_HELP_PREF1, true)
                            screen.showRefuseDialog(true)
                        } else {
                            with(ToastHelper) { screen.showToast(screen.getString(R.string.app_format_MMM_d), null) }
                        }
                    }
                }
            }
            else -> {
                // This branch does nothing while the user is touching the screen. Otherwise it
                // calls updateTitleLayout(false) when permission is missing.
                if (!screen.isTouching) {
                    val granted = if (Build.VERSION.SDK_INT >= 33) {
                        ContextCompat.checkSelfPermission(screen, PermissionHelper.notificationPermissions[0]) == 0
                    } else {
                        NotificationManagerCompat.from(screen).areNotificationsEnabled()
                    }
                    if (!granted) {
                        screen.updateTitleLayout(false)
                    }
                }
            }
        }
    }
}
