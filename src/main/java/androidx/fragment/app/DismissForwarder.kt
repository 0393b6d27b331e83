package androidx.fragment.app

import android.content.DialogInterface
import app.callback.TypedCallback
import com.bumptech.glide.manager.RatePromptState

/** The app's own dismiss forwarder (not part of AndroidX); kind 1: the rate dialog closed, so its prompt listener is told. */
class DismissForwarder(val callback: TypedCallback, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (kind == 1) {
            (callback.target as RatePromptState).dismissListener?.onDismiss(dialog)
        }
    }
}
