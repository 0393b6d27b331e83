/*
 * Click handler for PromptDialog buttons: kind 0 marks the prompt confirmed before dismissing, and
 * any other kind only dismisses.
 */
package app.dialog2

import android.view.View

class DialogDismissClick(val state: PromptDialog, val kind: Int) : (View) -> Unit {
    override operator fun invoke(view: View) {
        when (kind) {
            0 -> {
                state.confirmed = true
                state.dismiss()
            }
            else -> state.dismiss()
        }
    }
}
