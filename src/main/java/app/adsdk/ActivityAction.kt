package app.adsdk

import android.app.Activity
import app.dialog2.KeepLiveCallback
import app.permission.PermissionHelper
import app.prompt.KeepAliveManager

/**
 * An answer of a permission dialog run on [activity]. [KEEP_ALIVE] (12): the user agreed to keep
 * the booster alive, so the system's battery-optimisation exemption screen opens (result 4843,
 * app details as a fallback); while it is open no app-open ad shows on return.
 */
class ActivityAction(private val activity: Activity, private val kind: Int) : KeepLiveCallback {
    override fun start() {
        if (kind != KEEP_ALIVE || activity.isFinishing || activity.isDestroyed) return
        PermissionHelper.requestingPermission = true
        if (!KeepAliveManager.requestIgnoreBatteryOptimization(activity, 4843, true)) {
            PermissionHelper.requestingPermission = false
        }
    }

    override fun stop() {
        PermissionHelper.requestingPermission = false
    }

    companion object {
        const val KEEP_ALIVE = 12
    }
}
