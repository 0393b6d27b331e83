/*
 * Reacts to a Boolean result by opening a dialog through PromptManager when the value is true;
 * false does nothing. Type 0 opens a PermissionDialog whose VolumeStepAction is built with 1.
 * Every other type opens a LimitDialog whose step action is built with 0. Each dialog is prepared
 * before it is shown.
 */
package app.volume.ui

import androidx.fragment.app.FragmentActivity
import app.dialog2.LimitDialog
import app.dialog2.PermissionDialog
import app.prompt.PromptManager

class DialogToggleCallback(private val type: Int, private val fragment: VolumeFragment, private val activity: FragmentActivity)
    : (Any?) -> Unit {

    override fun invoke(value : Any?) {
        when (type) {
            0 -> {
                // The cast throws if the value is not a Boolean.
                if (value as Boolean) {
                    val stepAction = VolumeStepAction(1, fragment, activity)
                    val dialog = PermissionDialog(activity, stepAction, PromptManager.dismissListener)
                    dialog.prepare()
                    PromptManager.showDialog(activity, dialog)
                }
            }
            else -> {
                if (value as Boolean) {
                    val stepAction = VolumeStepAction(0, fragment, activity)
                    val dialog = LimitDialog(activity, stepAction)
                    dialog.prepare()
                    // LimitDialog gets the shared dismiss listener through a setter, while
                    // PermissionDialog receives it in its constructor.
                    dialog.setOnDismissListener(PromptManager.dismissListener)
                    PromptManager.showDialog(activity, dialog)
                }
            }
        }
    }
}
