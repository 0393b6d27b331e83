package app.volume.ui

import app.permission.PermissionHelper
import app.prompt.PromptManager
import lanrilor.sound.loud.speaker.booster.main.MainActivity

/**
 * Prompt 14 at the main screen's start (notifications off): with the prompt's turn the system asks
 * for the notification permission ([flags] as PermissionHelper.requestNotificationPermission takes
 * them; the answer comes back as request 103). When nothing was asked, or the turn went to
 * another prompt, the start's usual permission checks run.
 */
class PromptResultCallback(private val activity: MainActivity, private val flags: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (value as Boolean) {
            if (PermissionHelper.requestNotificationPermission(activity, flags)) return
            PromptManager.dismissDialog(false)
        }
        activity.checkPermissions()
    }
}
