/*
 * Handles a ThemeDialog click: id 0 passes the dialog's data string to its owner, cast to
 * BorderSetActions; any other id dismisses the dialog.
 */
package border.settings

import android.view.View
import app.dialog3.ThemeDialog
import callback.ValueCallback

class DialogClickAction(val dialog: ThemeDialog, val actionId: Int) : ValueCallback<Any?> {
    override fun invoke(value2: Any?): Any? {
        value2 as View
        if (actionId == 0) {
            (dialog.owner as BorderSetActions).invoke(dialog.data as String)
        } else {
            dialog.dismiss()
        }
        return Unit
    }
}
