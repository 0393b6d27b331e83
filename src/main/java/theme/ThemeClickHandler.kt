/*
 * Handles two ThemeFragment dialog clicks, chosen by callIndicator. With 0 it logs a Themes
 * analytics event and calls AppUtils.startIapActivity with "Pop" when the fragment has an
 * activity. Any other value logs the same event and dismisses the dialog, and both branches return
 * Unit.
 */
package theme

import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import analytics.Analytics
import app.media.util.AppUtils
import callback.ValueCallback

class ThemeClickHandler(
    val fragment: ThemeFragment,
    val callIndicator: Int
): ValueCallback<Any?> {

    override fun invoke(p0: Any?): Any? = when(callIndicator) {
        0 -> {
            val view: View = p0 as View
            val host = fragment.activity

            // With no host activity, nothing is logged or opened.
            if (host != null) {
                val k = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let {
                    Analytics.logEvent(
                        it, "Themes", "action", k
                    )
                }
                AppUtils.startIapActivity(host, "Pop")
            }
            Unit
        }
        else -> {
            val imageView: AppCompatImageView = p0 as AppCompatImageView
            val k = com.bumptech.glide.d_2.n("", "")
            p_2.e?.let {
                Analytics.logEvent(
                    it, "Themes", "action", k
                )
            }
            fragment.dismiss()
            Unit
        }
    }
}
