package app.widget

import app.guide.GuideOverlayView
import java.lang.ref.WeakReference

/** The guide overlay on screen, if any. */
object GuideHolder {
    @JvmField
    var guideRef: WeakReference<GuideOverlayView>? = null
}
