package purchase

import app.dialog3.ThemeDialog
import callback.ValueCallback

/**
 * Buttons of the leave offer (ThemeDialog kind 3, shown by IapRegularActivity): closes the dialog
 * and answers its callback; [kind] 0 is the close button (false: leave), 1 takes the offer (true).
 */
class PurchaseClickListener(private val dialog: ThemeDialog, private val kind: Int) : ValueCallback<Any?> {
    override fun invoke(value: Any?): Any? {
        dialog.dismiss()
        @Suppress("UNCHECKED_CAST")
        (dialog.view as ValueCallback<Any?>?)?.invoke(kind == 1)
        return Unit
    }
}
