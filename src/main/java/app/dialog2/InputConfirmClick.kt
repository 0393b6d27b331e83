/*
 * Checks a typed preset name when the input dialog's confirm button is pressed. The trimmed text
 * is compared against the presetName of each EqualizerModel in the dialog's items. Those names are
 * collected into dialog.names on the first press and reused on later presses. A duplicate turns
 * the underline red and shows the error view; otherwise the dialog is dismissed and the callback
 * receives the name.
 */
package app.dialog2

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.equalizer2.EqualizerModel
import lanrilor.sound.loud.speaker.booster.R

class InputConfirmClick(private val editText: AppCompatEditText, private val dialog: InputDialog, private val lineView: View, private val rootView: View, private val errorView: AppCompatTextView, private val callback: InputCallback) :
    (AppCompatButton) -> Unit {
    override operator fun invoke(button: AppCompatButton) {
        editText.text?.trim().toString().let { g ->

            // Collect the existing preset names once
            if (dialog.names == null) {
                // The list is filled only while names is null, so items added afterwards are not
                // seen by later presses on this dialog.
                dialog.names = ArrayList<String>()
                // Every item is cast to EqualizerModel, so an item of any other type throws
                // ClassCastException here.
                dialog.items.forEach {
                    (dialog.names as ArrayList<String>).add(
                        (it as EqualizerModel).presetName
                    )

                }
            }
            if ((dialog.names as ArrayList<String>).contains(g)) {
                lineView.setBackgroundColor(
                    ContextCompat.getColor(rootView.context, R.color.redFF6191)
                )
                errorView.visibility = View.VISIBLE
            } else {
                // The dialog is dismissed before the callback runs, so the callback always sees it
                // already closed.
                dialog.dialog?.dismiss()
                callback.onInput(g)
            }

        }
    }
}
