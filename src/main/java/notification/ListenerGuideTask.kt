package notification

import android.app.Activity
import android.content.Intent
import lanrilor.sound.loud.speaker.booster.music.NotificationGuideActivity

// Posted by AppUtils.openNotificationListenerSettings (kind 2) while the guide is still wanted:
// shows the guide screen over the listener settings just opened.
class ListenerGuideTask(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.startActivity(Intent(activity, NotificationGuideActivity::class.java))
    }
}
