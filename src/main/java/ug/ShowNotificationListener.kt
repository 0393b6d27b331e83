/*
 * Posts a test copy of the update notification when a button is tapped. It first checks the
 * notification switch in UpgradeHolder and creates the channel on Android O and later. It then
 * builds a notification that clears itself when tapped, uses the new-version string as its title
 * and opens the app's launch screen when one exists.
 */
package ug

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import android.view.View
import androidx.core.app.NotificationCompat
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.upgradelib.encrypt.UpgradeHolder

// DebugUpgradeActivity: posts the update notification (when its switch is on); a tap opens the app.
class ShowNotificationListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        // With the notification switch off, the tap does nothing.
        if (!UpgradeHolder.get(activity).isNotificationEnabled()) return
        val manager = activity.getSystemService(NotificationManager::class.java) ?: return
        // Notification channels exist only from API 26, and creating a channel whose id already
        // exists is allowed, so every tap may call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, activity.getString(R.string.appcs_gd9uo), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // This is null when the package has no launcher activity; the notification is then posted
        // without a tap action.
        val launch = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        val builder = NotificationCompat.Builder(activity, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(activity.getString(R.string.appcs_gd9uo))
            .setAutoCancel(true)
        if (launch != null) {
            // Apps targeting API 31 and later must give FLAG_IMMUTABLE or FLAG_MUTABLE here.
            builder.setContentIntent(PendingIntent.getActivity(activity, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        // The id is the same on every tap, so a new post replaces the shown notification instead
        // of adding another.
        manager.notify(NOTIFICATION_ID, builder.build())
    }

    companion object {
        private const val CHANNEL_ID = "upgrade"
        private const val NOTIFICATION_ID = 0x75670
    }
}
