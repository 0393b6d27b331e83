package app.splash.tasks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

/**
 * Buttons of the crash screen's dialog, by [kind]: 0 opens the app's store page (to reinstall),
 * 1 opens the feedback screen. The dialog's dismiss then closes the activity.
 */
class ActivityButtonListener(private val activity: Activity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val pkg = activity.packageName
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
                } catch (e: ActivityNotFoundException) {
                    try {
                        activity.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
                        )
                    } catch (e2: ActivityNotFoundException) {
                        e2.printStackTrace()
                    }
                }
            }
            1 -> FeedbackActivity.start(activity)
        }
        dialog?.dismiss()
    }
}
