package app.dialog2

import android.view.View
import app.equalizer.EqActionClickListener
import app.equalizer.EqEditClickListener
import callback.ValueCallback

/**
 * Buttons of the preset-delete dialog (PermissionDialog kind 3): kind 0 deletes (the dialog's
 * [EqActionClickListener]), kind 1 keeps the preset (its [EqEditClickListener] records the choice).
 */
class ButtonClickListener(private val dialog: PermissionDialog, private val kind: Int) : ValueCallback<View> {
    override fun invoke(value: View): Any? {
        dialog.dismiss()
        if (kind == 0) {
            (dialog.host as EqActionClickListener).onClick(value)
        } else {
            (dialog.listener as EqEditClickListener).onClick(value)
        }
        return Unit
    }
}
