package app.splash.tasks

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import app.dialog3.ThemeDialog
import purchase.PurchaseClickListener

/**
 * Back key on a non-cancelable dialog. [kind] 0, the crash screen's dialog: back closes dialog and
 * activity ([owner]). Kind 1, the leave offer ([owner] a ThemeDialog): back acts as its close button.
 */
class ActivityKeyListener(private val owner: Any, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP) {
            if (kind == 0) {
                dialog?.dismiss()
                (owner as Activity).finish()
            } else {
                PurchaseClickListener(owner as ThemeDialog, 0).invoke(null)
            }
        }
        return true
    }
}
