package notification

import android.app.Activity
import app.media.util.AppUtils

/**
 * Posted by the music controller page when listener access is missing: opens the system's
 * notification-listener settings (the guide follows from there). Kind 1 uses the first request code.
 */
class ActivityTask(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        AppUtils.openNotificationListenerSettings(kind == 1, activity)
    }
}
