package app.ads4

import android.app.Activity
import android.app.Application
import analytics.Analytics

/**
 * Application-wide holder of the update-prompt tracker: after the prompt shows, the activity
 * lifecycle reports the screen it shows on and any other app's screen (the store) opened soon after.
 */
class AdHolder(val application: Application) {
    private val tracker = Tracker()

    fun getTracker(): Tracker = tracker

    inner class Tracker {
        @JvmField
        var promptActivity: String? = null

        @JvmField
        var externalOpens = 0

        fun onPromptShown(activity: Activity) {
            promptActivity = activity.javaClass.simpleName
            externalOpens = 0
            Analytics.logEvent(application, "Update", "prompt_shown", promptActivity)
        }

        fun onExternalActivity(activity: Activity) {
            externalOpens++
            Analytics.logEvent(application, "Update", "external_open", activity.componentName.packageName)
        }
    }
}
