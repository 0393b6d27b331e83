package app.volume.ui

import androidx.fragment.app.FragmentActivity
import app.dialog2.WarnLimitDialog
import app.prompt.PromptManager

/**
 * Prompt 5 when a "volume up" widget action finds system volume and booster both at the top:
 * with the prompt's turn, the volume-limit notice ([WarnLimitDialog] of [kind]) shows.
 */
class MaxVolumeCallback(private val activity: FragmentActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value as Boolean) {
            val dialog = WarnLimitDialog(activity, kind)
            dialog.prepare()
            dialog.setOnDismissListener(PromptManager.dismissListener)
            PromptManager.showDialog(activity, dialog)
        }
    }
}
