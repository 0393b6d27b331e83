package app.update

import android.app.Activity
import android.content.DialogInterface
import app.config.ExperimentConfig
import app.upgrade.UpgradeDialog

/**
 * Base of the update prompt's controller: holds the screen it prompts on ([hostActivity]), the
 * update manager, and shows the prompt dialog ([getPrompter], [getDialogHelper]).
 */
abstract class UpdateHostWrapper {
    abstract val updateManager: UpdateManager

    @JvmField
    var hostActivity: Activity? = null

    fun getManager(): UpdateManager = updateManager

    /** The user asked for the update: start the store's update flow when there is one. */
    open fun onUpdateInfo(activity: Activity, host: UpdateManager?) {
        val manager = host ?: updateManager
        if (manager.isUpdateAvailable()) manager.startUpdate(false)
    }

    fun getPrompter(): Prompter = Prompter(null)

    fun getDialogHelper(): DialogHelper = DialogHelper()

    inner class Prompter(private val onDismiss: DialogInterface.OnDismissListener?) {
        fun show(activity: Activity) {
            if (activity.isFinishing || activity.isDestroyed) return
            hostActivity = activity
            val dialog = UpgradeDialog(activity, updateManager, ExperimentConfig("A"), 0, null, this@UpdateHostWrapper)
            if (onDismiss != null) dialog.setOnDismissListener(onDismiss)
            dialog.show()
        }
    }

    inner class DialogHelper {
        fun show(activity: Activity, onDismiss: DialogInterface.OnDismissListener?) {
            Prompter(onDismiss).show(activity)
        }
    }
}
