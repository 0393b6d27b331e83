/*
 * Tap handler for the FAQ item at a given position. It logs the tap with the position appended.
 * For position 1 only, it also logs the OS release and a brand-model string, but only when
 * notifications are allowed and the app is exempt from battery optimization. Afterwards it always
 * hides binding.group and shows binding.container.
 */
package app.setting.handlers

import androidx.core.app.NotificationManagerCompat
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.widget.LinearLayout
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import faq.IncludedToolbarBinding
import androidx.core.content.ContextCompat
import analytics.Analytics
import app.permission.PermissionHelper
import callback.ValueCallback
import kotlin.Unit

class PermissionStatusLogger(val position: Int, val activity: FaqActivity, val binding: IncludedToolbarBinding) : ValueCallback<Any?> {
    override fun invoke(p1: Any?): Any? {
        p1 as LinearLayout
        // The position is appended to the event value; for example, position 3 adds "3".
        val eventValue = com.bumptech.glide.d_2.n("", "") + position
        val app = android.support.v4.media.session.p_2.e
        if (app != null) {
            Analytics.logEvent(app, "FAQ", "action", eventValue)
        }
        if (position == 1) {
            val ctx: Context = activity
            val notificationGranted = if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.checkSelfPermission(ctx, PermissionHelper.notificationPermissions[0]) == 0
            } else {
                NotificationManagerCompat.from(ctx).areNotificationsEnabled()
            }
            if (notificationGranted) {
                // A missing PowerManager gives null, which the == true check treats as not exempt,
                // so no device event is logged.
                val powerManager = ctx.getSystemService(Context.POWER_SERVICE) as? PowerManager
                if (powerManager?.isIgnoringBatteryOptimizations(ctx.packageName) == true) {
                    val release = Build.VERSION.RELEASE
                    // Brand and model are joined by a hyphen into one string.
                    val modelName = Build.BRAND + "-" + Build.MODEL
                    val deviceInfo = com.bumptech.glide.d_2.n("", "") + release +
                        com.bumptech.glide.d_2.n("", "") + modelName
                    val deviceApp = android.support.v4.media.session.p_2.e
                    if (deviceApp != null) {
                        Analytics.logEvent(deviceApp, "FAQ", "action", deviceInfo)
                    }
                }
            }
        }
        // This runs for every position, after the logging.
        binding.group.visibility = View.GONE
        binding.container.visibility = View.VISIBLE
        return Unit
    }
}
