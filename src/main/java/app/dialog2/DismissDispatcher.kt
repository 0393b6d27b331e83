package app.dialog2

import android.app.Activity
import android.content.DialogInterface

/**
 * Dismiss of several dialogs, by [kind]: 2 the floating booster dialog (its pending work stops,
 * the floating ball comes back), 4 [PromptDialog] (its listener gets the answer), 5 [InputDialog]
 * (its dialog reference is dropped), 6 the crash-report dialog of an activity (the activity closes).
 */
class DismissDispatcher(private val owner: Any, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            2 -> {
                val d = owner as BoosterVolumeDialog
                d.mainHandler.removeCallbacksAndMessages(null)
                if (d.notifyDismiss) d.floatingBallManager?.tryShowFloatingViews()
            }
            4 -> {
                val d = owner as PromptDialog
                d.clickListener?.invoke(d.confirmed)
            }
            5 -> (owner as InputDialog).dialog = null
            6 -> (owner as Activity).finish()
        }
    }
}
