/*
 * Handles taps on the FAQ screen. Each instance serves one view, and mode picks the action: open
 * feedback, request notification permission, request exemption from battery optimization, open a
 * link, or close the screen. Each branch casts the clicked view to the type it expects, so the
 * handler must be attached to a view of that type or the cast throws ClassCastException. The two
 * permission branches store the request result in the activity's permissionRetryPending and
 * batteryRetryPending fields.
 */
package app.setting.handlers

import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import app.permission.PermissionHelper
import app.prompt.KeepAliveManager
import app.media.util.AppUtils
import analytics.Analytics
import callback.ValueCallback
import kotlin.Unit

/**
 * Click callbacks of [FaqActivity]; [mode] selects the action.
 */
class FaqActionHandler(val activity: FaqActivity, val mode: Int) : ValueCallback<Any?> {
    /**
     * The argument is the clicked view, and the method always returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val b = activity
        when (mode) {
            0 -> {
                p1 as LinearLayout
                b.startActivity(Intent(b, FeedbackActivity::class.java))
            }
            1 -> {
                p1 as LinearLayout
                // The tap is logged before the request, and the event is skipped when the value
                // read from p_2.e is null.
                val onScreenDetails = com.bumptech.glide.d_2.n("", "")
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", onScreenDetails)
                }
                // The request result is kept on the activity. Only when it is true is a second
                // event logged right after.
                b.permissionRetryPending = PermissionHelper.requestNotificationPermission(b, 6)
                if (b.permissionRetryPending) {
                    val logDetails = com.bumptech.glide.d_2.n("", "")
                    val requestApp = android.support.v4.media.session.p_2.e
                    if (requestApp != null) {
                        Analytics.logEvent(requestApp, "", "action", logDetails)
                    }
                }
            }
            2 -> {
                p1 as LinearLayout
                val eventValue = com.bumptech.glide.d_2.n("", "")
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                // This follows the same pattern as mode 1 but for battery optimization: log the
                // tap, store the result in batteryRetryPending, and log again only when that
                // result is true.
                b.batteryRetryPending =
                    KeepAliveManager.requestIgnoreBatteryOptimization(b, 4843, true)
                if (b.batteryRetryPending) {
                    val requestEventValue = com.bumptech.glide.d_2.n("", "")
                    val requestApp = android.support.v4.media.session.p_2.e
                    if (requestApp != null) {
                        Analytics.logEvent(requestApp, "", "action", requestEventValue)
                    }
                }
            }
            3 -> {
                p1 as LinearLayout
                val eventValue = com.bumptech.glide.d_2.n("", "")
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                // This branch logs the tap, then hands the link to AppUtils.openLink.
                AppUtils.openLink(b, "")
            }
            4 -> {
                p1 as AppCompatImageView
                b.finish()
            }
            else -> {
                p1 as AppCompatImageView
                b.finish()
            }
        }
        return Unit
    }
}
