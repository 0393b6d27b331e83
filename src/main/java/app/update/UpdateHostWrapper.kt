package app.update

import android.app.Activity
import android.content.DialogInterface
import app.config.ExperimentConfig
import app.upgrade.PromptController
import app.upgrade.PromptState
import app.upgrade.UpgradeDialog
import kotlinx.coroutines.Job

/**
 * Base of the update prompt's controller: holds the screen it prompts on ([hostActivity]), the
 * update manager, and shows the prompt dialog ([getPrompter], [getDialogHelper]).
 */
abstract class UpdateHostWrapper {
    abstract val updateManager: UpdateManager

    // A field for Java callers (InstallStatusListener); hostActivity is its other name
    @JvmField
    var activity: Activity? = null

    var hostActivity: Activity?
        get() = activity
        set(value) {
            activity = value
        }

    fun getManager(): UpdateManager = updateManager

    /** The settings row's name for the manager. */
    fun updater(): UpdateManager = updateManager

    /** The main screen's name for the manager whose update info it reads. */
    fun getStatus(): UpdateManager = updateManager

    // The main screen's once-per-session job that records the offered update (MainActivityHandler 8)
    var versionJob: Job? = null

    /** The user asked for the update: start the store's update flow when there is one. */
    open fun onUpdateInfo(activity: Activity, host: UpdateManager?) {
        val manager = host ?: updateManager
        if (manager.isUpdateAvailable()) manager.startUpdate(false)
    }

    fun getPrompter(): Prompter = Prompter(null)

    // InstallStatusListener's name for [getPrompter]
    fun getPromptHelper(): Prompter = getPrompter()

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

        /** [activity] goes away: the prompt shown on it is dismissed and the screen let go. */
        fun detach(activity: Activity) {
            val dialog = PromptState.currentDialog
            if (dialog != null && dialog.launchActivity === activity) {
                dialog.dismiss()
                PromptState.currentDialog = null
            }
            if (hostActivity === activity) hostActivity = null
        }
    }

    companion object {
        /** Whether the update prompt may be offered again (prompt count and launch interval). */
        @JvmStatic
        fun isUpgradeAllowed(activity: Activity): Boolean = PromptController.shouldShowRating(activity)
    }
}
