/*
 * Handles the Boolean prompt result: when granted and the activity is still alive, it shows a
 * VolumeLevelDialog for the combined volume, carrying a VolumeApplyAction bound to the fragment,
 * new level and both volume parts. A denied result, or a finishing or destroyed activity, does
 * nothing.
 */
package app.volume.ui

import androidx.fragment.app.FragmentActivity
import app.dialog2.VolumeLevelDialog
import app.prompt.PromptManager

class PermissionResultHandler(
    val activity: FragmentActivity,
    val baseVolume: Float,
    val deltaVolume: Float,
    val fragment: VolumeFragment,
    val newLevel: Int
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        if (granted) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                val action = VolumeApplyAction(fragment, newLevel, baseVolume, deltaVolume)
                val dialog = VolumeLevelDialog(
                    activity,
                    baseVolume + deltaVolume,
                    action,
                    PromptManager.dismissListener
                )
                dialog.initDialog()
                PromptManager.showDialog(activity, dialog)
            }
        }
    }
}
