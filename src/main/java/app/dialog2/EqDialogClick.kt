/*
 * Handles the preset dialog's two buttons. Kind 0 dismisses the dialog. Any other kind logs an
 * EQ_Click event when the looked-up value is non-null, then opens the editor through
 * openEditorAndApply.
 */
package app.dialog2

import analytics.Analytics
import android.view.View

class EqDialogClick(
    @JvmField val dialog: EqPresetDialog,
    @JvmField val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                val action = com.bumptech.glide.d_2.n("", "")
                val application = android.support.v4.media.session.p_2.e
                if (application != null) {
                    Analytics.logEvent(application, "EQ_Click", "action", action)
                }
                EqPresetDialog.openEditorAndApply(dialog.activity)
            }
        }
    }
}
