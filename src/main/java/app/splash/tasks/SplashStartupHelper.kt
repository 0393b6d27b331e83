/*
 * Runs synchronous splash startup checks in a fixed order. Without premium, it resets a positive
 * scroll speed to zero. It then removes this helper from the purchase manager's listeners.
 * Finally, it logs the notification style when notifications are allowed.
 */
package app.splash.tasks

import ads.util.AdUtils
import analytics.Analytics
import android.os.Build
import android.support.v4.media.session.p_2
import app.billing.BillingManager
import app.media.util.AppUtils
import app.settings.AppSettings
import androidx.core.content.ContextCompat
import androidx.core.app.NotificationManagerCompat
import app.permission.PrefsStore
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/**
 * Handles synchronous startup work performed by Splash activity.
 */
class SplashStartupHelper(val activity: SplashActivity) {
    fun runStartupChecks() {
        val base = activity
        val appCtx = base.getApplicationContext()

        // Without premium, a stored value above zero is reset to zero
        val lock = BillingManager.lock
        // Only a positive stored value is reset, and both the in-memory settings object and
        // PrefsStore are written with zero.
        if (!BillingManager.isPremium(lock.getInstance(appCtx)) && AppSettings.provider.obtain(appCtx).getScrollSpeed() > 0) {
            val settings = AppSettings.provider.obtain(appCtx)
            settings.scrollSpeed = 0
            PrefsStore.get(settings.context).putInt(0, AppSettings.scrollSpeedKey)
        }

        val purchaseManager = lock.getInstance(appCtx)
        try {
            // Any failure while removing is logged and swallowed, so the notification check below
            // still runs.
            purchaseManager.listeners.remove(this)
        } catch (e: Throwable) {
            AdUtils.logError("", e)
        }

        // From API 33 the runtime notification permission is checked; older versions ask
        // NotificationManagerCompat whether notifications are enabled.
        val granted = if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(base, PermissionHelper.notificationPermissions[0]) == 0
        } else {
            NotificationManagerCompat.from(base).areNotificationsEnabled()
        }
        if (granted) {
            // The logged position is the scroll speed passed through AppUtils.clampToRange with 3,
            // plus one.
            val position = AppUtils.clampToRange(AppSettings.provider.obtain(base).getScrollSpeed(), 3) + 1
            val label = com.bumptech.glide.d_2.n("", "") + position
            val app = p_2.e
            if (app != null) {
                Analytics.logEvent(app, "Notification_Style", "action", label)
            }
        }
    }
}
