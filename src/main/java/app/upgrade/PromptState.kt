package app.upgrade

import android.app.Activity
import session.AnalyticsSession as AppManager
import java.lang.ref.WeakReference
import ads2.AdState

/** Process-wide throttle and visibility state for the update prompt. */
internal object PromptState {
    var lastToastResId: Int? get() = lastShownResId; set(value) { lastShownResId = value }
    var lastToastTime: Long get() = lastShownTime; set(value) { lastShownTime = value }
    var toastPending: Boolean get() = deferred; set(value) { deferred = value }
    var launchPending = false
    var counter = 0
    var secondaryCounter = 0
    var paused = false
    var currentActivityRef: WeakReference<Activity>? get() = topActivityRef; set(value) { topActivityRef = value }
    var lastActivityRef: WeakReference<Activity>? = null
    var launchBlocked = false
    var launchSuspended = false
    /** Dialog most recently shown by [UpgradeDialog.show]. */
    var currentDialog: UpgradeDialog? = null
    var stateFlag: Boolean? = null
    var lastLaunchTime = 0L

    // The last throttled message and when it showed (Java callers read the fields)
    @JvmField
    var lastShownResId: Int? = null

    @JvmField
    var lastShownTime = 0L

    // A message could not show (app in background): shown at the next resume
    @JvmField
    var deferred = false

    // The resumed screen of the app
    @JvmField
    var topActivityRef: WeakReference<Activity>? = null

    var resumedActivityRef: WeakReference<Activity>?
        get() = topActivityRef
        set(value) {
            topActivityRef = value
        }

    /** The deferred message, if any; clearing it is done through [toastPending]. */
    var pendingToastRes: Int?
        get() = if (deferred) lastShownResId else null
        set(value) {
            if (value != null) {
                lastShownResId = value
                deferred = true
            }
        }

    // The full-screen ad's state at the last start/resume of a screen
    var adState: AdState? = null

    // Started screens, configuration changes in progress, and whether the app went to background
    var startedCount = 0
    var configChangeCount = 0
    var isInBackground = false

    // The update prompt waits for the next resume; when it last showed
    var promptPending = false
    var promptShownAt = 0L

    // Set while a full-screen ad shows: no prompt then
    var disabled = false

    @JvmStatic
    fun canShowUpgrade(activity: Activity?): Boolean = canShowToast(activity)

    fun canShowPrompt(activity: Activity?): Boolean = !disabled && canLaunch(activity)

    fun canLaunch(activity: Activity?): Boolean {
        if (paused || launchBlocked || launchSuspended) return false
        val target = activity ?: lastActivityRef?.get() ?: return true
        return if (target.isFinishing || target.isDestroyed) false else target.componentName.className.startsWith(target.packageName)
    }

    fun canShowToast(activity: Activity?): Boolean {
        if (paused) return false
        if (AppManager.getInstance().toastsSuppressed) return false
        val target = activity ?: lastActivityRef?.get() ?: return true
        return if (target.isFinishing || target.isDestroyed) false else target.componentName.className.startsWith(target.packageName)
    }
}
