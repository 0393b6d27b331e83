package upgrade

import android.app.Activity
import app.update.UpdateHostWrapper
import callback.UpgradeListener

/**
 * Result of an update check started from [activity] (kind 0: the settings row, whose host is the
 * activity too): when the store has an update, [controller] takes it on (starts the update flow).
 */
class UpgradeCallback(
    private val controller: UpdateHostWrapper,
    host: Any?,
    private val activity: Activity,
    kind: Int,
) : UpgradeListener {
    override fun onResult(granted: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        controller.hostActivity = activity
        if (granted) controller.onUpdateInfo(activity, controller.getManager())
    }
}
