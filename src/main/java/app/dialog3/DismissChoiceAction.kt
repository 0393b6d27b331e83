/*
 * Acts as a one-argument click callback for a PermissionDialog. The Ref holder is shared with
 * whoever built the action, so the chosen flag can be read back from it after the dialog closes.
 */
package app.dialog3

import analytics.Analytics
import android.support.v4.media.session.p_2
import android.view.View
import kotlin.jvm.internal.Ref
import app.dialog2.PermissionDialog

/**
 * Click action for [PermissionDialog]: stores true (kind 0) or false in [flagHolder],
 * dismisses the dialog and records a "Permission_Player" analytics action.
 */
class DismissChoiceAction(
    @JvmField val flagHolder: Ref.ObjectRef<Any?>,
    @JvmField val dialog: PermissionDialog,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    /**
     * The argument must be a View, or the cast throws before the flag is written. The flag is set
     * before dismiss(), so dismiss callbacks that read flagHolder already see it.
     */
    override fun invoke(view: Any?): Any? {
        when (kind) {
            0 -> {
                val v = view as View
                flagHolder.element = true
                dialog.dismiss()
                val tag = com.bumptech.glide.d_2.n("", "")
                // Logging is skipped when p_2.e is null.
                p_2.e?.let { Analytics.logEvent(it, "Permission_Player", "action", tag) }
            }
            else -> {
                val v = view as View
                flagHolder.element = false
                dialog.dismiss()
                val tag = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "Permission_Player", "action", tag) }
            }
        }
        return Unit
    }
}
