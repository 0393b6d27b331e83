/*
 * Handles two taps on a kind 0 PermissionDialog. Type 0 closes the dialog and logs a
 * Permission_Mic event. Any other type toggles an image view and stores the matching mic dialog
 * setting.
 */
package app.dialog2

import analytics.Analytics
import android.app.Activity
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.settings.AppSettings
import com.bumptech.glide.d_2
import app.permission.PrefsStore

class ViewClickHandler(
    val dialog: PermissionDialog,
    val type: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (type) {
            0 -> {
                // The cast only checks the argument; the view is not used.
                arg as View
                dialog.dismiss()
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Permission_Mic", "action", value)
                }
            }

            else -> {
                // This cast throws unless the tapped view is an AppCompatImageView.
                val view = arg as AppCompatImageView
                view.isSelected = !view.isSelected
                val s = AppSettings.getInstance(dialog.host as Activity)
                // A selected icon means the mic dialog is off. Tapping an unselected icon selects
                // it and stores false, and the event is logged only on that change.
                val enabled = !view.isSelected
                s.micDialogEnabled = enabled
                PrefsStore.getInstance(s.context).putBoolean(AppSettings.KEY_MIC_DIALOG_ENABLED, enabled)
                if (view.isSelected) {
                    val value = d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        Analytics.logEvent(app, "Permission_Mic", "action", value)
                    }
                }
            }
        }
    }
}
