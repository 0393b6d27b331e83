/*
 * Click handler for a PermissionDialog's warning buttons. Kind 0 clears the shared BooleanRef and
 * any other kind sets it; both then dismiss the dialog and log a Warn_Max action event.
 */
package app.dialog2

import analytics.logEvent
import android.support.v4.media.session.p_2
import android.view.View
import kotlin.jvm.internal.Ref

class MaxVolumeWarnClick(private val state: Ref.BooleanRef, private val pe: PermissionDialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // The flag is written before dismiss() in both branches, so code reacting to the
                // dismissal sees the new value.
                state.element = false
                pe.dismiss()
                val s =
                    com.bumptech.glide.d_2.n("", "")
                p_2.e?.logEvent(
                    "Warn_Max",
                    "action",
                    s
                )
            }
            else -> {
                state.element = true
                pe.dismiss()
                val s =
                    com.bumptech.glide.d_2.n("", "")
                p_2.e?.logEvent(
                    "Warn_Max",
                    "action",
                    s
                )
            }
        }
    }
}
