package androidx.fragment.app

import analytics.Analytics
import android.content.DialogInterface
import android.support.v4.media.session.p_2
import app.callback.TypedCallback
import com.bumptech.glide.d_2

/** The app's own cancel forwarder (not part of AndroidX); kind 1: the rate dialog was closed without a rating. */
class j(val callback: TypedCallback, val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        if (kind == 1) {
            val app = p_2.e
            if (app != null) {
                Analytics.logEvent(app, "Rate", "action", d_2.n("", ""))
            }
        }
    }
}
