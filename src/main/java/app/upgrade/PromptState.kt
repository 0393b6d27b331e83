package app.upgrade

import android.app.Activity
import session.AnalyticsSession as AppManager
import java.lang.ref.WeakReference

/** Process-wide throttle and visibility state for the update prompt. */
internal object PromptState {
    var lastToastResId: Int? = null
    var lastToastTime: Long = 0L
    var toastPending = false
    var launchPending = false
    var counter = 0
    var secondaryCounter = 0
    var paused = false
    var currentActivityRef: WeakReference<Activity>? = null
    var lastActivityRef: WeakReference<Activity>? = null
    var launchBlocked = false
    var launchSuspended = false
    /** Dialog most recently shown by [UpgradeDialog.show]. */
    var currentDialog: UpgradeDialog? = null
    var stateFlag: Boolean? = null
    var lastLaunchTime = 0L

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
