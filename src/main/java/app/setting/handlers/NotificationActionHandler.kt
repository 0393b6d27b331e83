/*
 * Click handler for the notification style screen. Mode 0 closes the screen from its back icon,
 * and any other mode logs the tap and starts a notification permission request.
 */
package app.setting.handlers

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import analytics.Analytics
import app.permission.PermissionHelper
import callback.ValueCallback
import kotlin.Unit

class NotificationActionHandler(val activity: NotificationStyleActivity, val mode: Int) : ValueCallback<Any?> {
    override fun invoke(p1: Any?): Any? {
        val screen = activity
        when (mode) {
            0 -> {
                p1 as AppCompatImageView
                screen.finish()
            }
            else -> {
                p1 as View
                val eventValue = com.bumptech.glide.d_2.n("", "")
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Notification_Style", "action", eventValue)
                }
                // fromRefuseDialog is cleared to mark this request as started from the screen
                // itself. pendingRequest keeps the request result so that PermissionRecheckTask
                // handles the outcome later.
                screen.hideFooter()
                screen.fromRefuseDialog = false
                screen.pendingRequest = PermissionHelper.requestNotificationPermission(screen, 6)
            }
        }
        return Unit
    }
}
