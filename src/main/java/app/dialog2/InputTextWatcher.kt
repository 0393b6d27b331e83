/*
 * Restyles the name-entry dialog after each text edit. Every change resets the underline to its
 * normal background and hides the duplicate-name error that InputConfirmClick may have shown. The
 * clear icon shows while any text is present. The confirm button is enabled only when the trimmed
 * text is non-empty, and its text colour and background switch between the dialog's enabled and
 * disabled theme values.
 */
package app.dialog2

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import lanrilor.sound.loud.speaker.booster.R

class InputTextWatcher(private val dialog: InputDialog, private val lineView: View, private val deleteView: AppCompatImageView, private val errorView: AppCompatTextView, private val confirmButton: AppCompatButton, private val rootView: View) :
    TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        dialog.applyThemeBackground(lineView, dialog.hostActivity as Activity, R.attr.inputLineBackground, R.drawable.bg_input_line)
        // Uses the untrimmed length, so input of only spaces shows the clear icon while the
        // confirm button stays disabled.
        deleteView.visibility = editable?.length?.let {
            if (it > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: View.GONE
        // INVISIBLE keeps the error text's space in the layout, unlike the GONE used for the clear
        // icon.
        errorView.visibility = View.INVISIBLE
        editable?.let {

            it.trim().length.let {
                val isHas = it > 0
                // Both clickable and enabled are set together, so a disabled button ignores taps.
                confirmButton.isClickable = isHas
                confirmButton.isEnabled = isHas
                if (isHas) {
                    confirmButton.setTextColor(ContextCompat.getColor(rootView.context, dialog.enabledTextColor))
                    dialog.applyThemeBackground(
                        confirmButton,
                        (dialog.hostActivity as Activity),
                        R.attr.buttonEnabledBackground,
                        R.drawable.bg_button_enabled
                    )
                } else {
                    confirmButton.setTextColor(ContextCompat.getColor(rootView.context, dialog.disabledTextColor))
                    dialog.applyThemeBackground(
                        confirmButton,
                        (dialog.hostActivity as Activity),
                        R.attr.buttonDisabledBackground,
                        R.drawable.bg_button_disabled
                    )
                }
            }
        } ?: kotlin.run {
            // A null editable is handled the same way as empty text.
            confirmButton.isClickable = false
            confirmButton.isEnabled = false
            confirmButton.setTextColor(ContextCompat.getColor(rootView.context, dialog.disabledTextColor))
            dialog.applyThemeBackground(
                confirmButton,
                (dialog.hostActivity as Activity),
                R.attr.buttonDisabledBackground,
                R.drawable.bg_button_disabled
            )

        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks do nothing.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
}
