package app.splash.tasks

import ads.util.AdUtils
import analytics.Analytics
import android.os.Build
import android.support.v4.media.session.p_2
import app.billing.BillingManager
import app.media.util.AppUtils
import app.settings.AppSettings
import compat.ColorCompat
import core.NotificationListeners
import core.PermissionCheck
import util.PrefsHelper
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
        if (!BillingManager.isPremium(lock.getInstance(appCtx)) && AppSettings.provider.obtain(appCtx).getScrollSpeed() > 0) {
            val settings = AppSettings.provider.obtain(appCtx)
            settings.cachedScrollSpeed = 0
            PrefsHelper.from(settings.context).putInt(0, AppSettings.KEY_SCROLL_SPEED)
        }

        val purchaseManager = lock.getInstance(appCtx)
        try {
            purchaseManager.listeners.remove(this)
        } catch (e: Throwable) {
            AdUtils.logError("", e)
        }

        val granted = if (Build.VERSION.SDK_INT >= 33) {
            ColorCompat.checkSelfPermission(base, PrefsHelper.permissions[0]) == 0
        } else {
            PermissionCheck.isEnabled(NotificationListeners(base).manager)
        }
        if (granted) {
            val position = AppUtils.coerceInt(AppSettings.provider.obtain(base).getScrollSpeed(), 3) + 1
            val label = com.bumptech.glide.d_2.n("", "") + position
            val app = p_2.e
            if (app != null) {
                Analytics.logEvent(app, "Notification_Style", "action", label)
            }
        }
    }
}
