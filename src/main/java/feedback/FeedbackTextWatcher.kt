/*
 * Reacts to text edits on one of two targets, chosen by kind. Kind 0 treats the target as the
 * feedback activity and shows the submit button only while canSubmit holds. Any other kind treats
 * it as the text input layout and calls its t, n and u members. The target is typed as
 * KeyEvent.Callback because both activities and views implement it.
 */
package feedback

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.google.android.material.textfield.TextInputLayoutEditTextWatcher as TextInputLayout
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

internal class FeedbackTextWatcher(private val target: KeyEvent.Callback, private val kind: Int): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                // A null editable leaves the button's visibility unchanged.
                if (editable != null) {
                    (target as FeedbackActivity).ivFeedbackBt.visibility = if (target.canSubmit()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            else -> {
                (target as TextInputLayout).apply {
                    t(
                        !x0,
                        false
                    )
                    // n and u run only while the layout's k and s flags are set, and they receive
                    // the same editable.
                    if (k) {
                        n(editable)
                    }
                    if (s) {
                        u(editable)
                    }
                }
            }
        }
    }
    /**
     * Neither before-change nor during-change events do anything for any kind.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = when (kind) {
        else -> {}
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = when (kind) {
        else -> {}
    }
}
