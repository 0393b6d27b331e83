/*
 * Puts focus in a text field with the cursor after its last character and, for kind 1, asks for
 * the soft keyboard.
 */
package util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Focuses [editText]; kind 1 also opens the soft keyboard for it. */
class FocusRunnable(val editText: EditText, val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        // Skipped once the activity is finishing.
        if (activity.isFinishing) return
        editText.requestFocus()
        // Empty or null text gives position 0.
        editText.setSelection(editText.text?.length ?: 0)
        if (kind == 1) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // SHOW_IMPLICIT is only a request, and the system may not show the keyboard.
            imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
