package listeners

import android.app.Activity
import app.billing.BillingManager
import app.permission.PrefsStore
import app.settings.AppSettings

/**
 * The launch work when the main screen is the first screen of the process (no splash ran, e.g.
 * opened from a widget): as on the splash, a premium-only notification style falls back to the
 * default without premium.
 */
class StartupListener(private val activity: Activity) : Runnable {
    override fun run() {
        val context = activity.applicationContext
        val settings = AppSettings.getInstance(context)
        if (!BillingManager.isPremium(BillingManager.getInstance(context)) && settings.getScrollSpeed() > 0) {
            settings.scrollSpeed = 0
            PrefsStore.get(settings.context).putInt(0, AppSettings.scrollSpeedKey)
        }
    }
}
