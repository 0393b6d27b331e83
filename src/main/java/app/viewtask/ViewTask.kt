package app.viewtask

import ads.util.AdUtils
import android.view.View
import app.ads.callbacks.ActionInvoker
import app.overlay.ActivityHighlightOverlay
import app.overlay.RoundedHighlightOverlay

/**
 * Posted on a guide overlay once it is added: the highlight is measured again now that the screen
 * is laid out, and a tap anywhere closes the guide. [kind] 7 the primary-icon guide, 8 the
 * spectrum-icon guide.
 */
class ViewTask(private val target: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val overlay = target as RoundedHighlightOverlay
                overlay.setHighLight(overlay.highlightView)
                overlay.invalidate()
                AdUtils.setClickWithDelay(ActionInvoker(overlay, 8), overlay)
            }
            else -> {
                val overlay = target as ActivityHighlightOverlay
                overlay.setHighLight(overlay.highlightView)
                overlay.invalidate()
                AdUtils.setClickWithDelay(ActionInvoker(overlay, 7), overlay)
            }
        }
    }
}
