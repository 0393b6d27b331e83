package app.overlay

import android.view.View
import callback.ValueCallback

// Dismisses the owning overlay, whether invoked with the overlay itself or with a clicked view.
class DialogDismissAction(private val owner: FragmentDimOverlayWithHint, private val kind: Int): ValueCallback<Any> {

    /**
     * The argument is ignored; every kind value dismisses the owner the same way.
     */
    override fun invoke(o: Any) {
        when (kind) {
            0 -> {
                owner.dismiss()
            }
            else -> {
                owner.dismiss()
            }
        }
    }
}
