/*
 * Handles a yes/no result in two stages chosen by kind. When granted, a non-zero kind shows a
 * permission dialog wired to a kind-0 copy of this action. That copy stores a grid-columns flag
 * and runs onConfirm, or runs onCancel when the answer is no.
 */
package app.volume.ui

import android.media.AudioManager
import androidx.fragment.app.FragmentActivity
import app.dialog2.PermissionDialog
import app.permission.PrefsStore
import app.prompt.PromptManager
import app.settings.AppSettings
import com.bumptech.glide.d_2
import functions.Action

class VolumeDialogAction(
    private val activity: FragmentActivity,
    private val fragment: VolumeFragment,
    private val onConfirm: Action,
    private val onCancel: Action,
    private val kind: Int
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (kind != 0) {
            if (granted) {
                // No dialog is shown on an activity that is finishing or destroyed, and a refusal
                // at this stage does nothing.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val dialog = PermissionDialog(
                        activity,
                        VolumeDialogAction(activity, fragment, onConfirm, onCancel, 0),
                        PromptManager.dismissListener
                    )
                    dialog.setup()
                    PromptManager.showDialog(activity, dialog)
                }
            }
        } else if (granted) {
            val settings = AppSettings.getSettings(activity)
            val current = settings.getGridColumns()
            // The bit added depends on d_2.w for the audio manager: a stored 4 becomes 5 in one
            // case and 20 in the other, and a bit already set leaves the value unchanged.
            val mask = if (d_2.w(fragment.audioManagerUtil.target as AudioManager)) 1 else 16
            val columns = current or mask
            settings.gridColumns = columns
            PrefsStore.getInstance(settings.context).putInt2(columns, AppSettings.gridColumnsKey)
            onConfirm.invoke()
        } else {
            onCancel.invoke()
        }
    }
}
