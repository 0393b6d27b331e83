package app.sheet

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog whose content view DispatchRunnable kind 14 caps in height (68% of the screen height,
 * at most 1.77 times its width); [contentView] is the view last given to setContentView.
 */
open class ResizableDialog(@JvmField val dialogContext: Context) : Dialog(dialogContext) {
    @JvmField
    var contentView: View? = null

    override fun setContentView(view: View) {
        super.setContentView(view)
        contentView = view
    }
}
