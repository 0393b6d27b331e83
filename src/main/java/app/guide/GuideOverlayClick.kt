package app.guide

import android.view.ViewGroup
import app.widget.GuideHolder
import callback.ValueCallback

/** Tap on the guide overlay ([kind] 0): it leaves the screen and its close callback runs. */
class GuideOverlayClick(private val view: GuideOverlayView, private val kind: Int) : ValueCallback<Any?> {
    override fun invoke(value: Any?): Any? {
        if (kind == 0) {
            (view.parent as? ViewGroup)?.removeView(view)
            if (GuideHolder.guideRef?.get() === view) GuideHolder.guideRef = null
            view.onClosed.invoke()
        }
        return Unit
    }
}
