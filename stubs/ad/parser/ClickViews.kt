// Stand-in for the myTarget SDK's ad views that app.ads.callbacks.ClickDispatcher kinds 1-3 and
// app.ads.callbacks.TaskRunnable kind 10 name. Ads never fill, so none of these views is shown.
package ad.parser

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import model.Preset
import java.lang.ref.WeakReference

/** The ad-choices menu entry's listener. */
interface PresetListener {
    fun onActionClick(action: Preset)
}

class AdChoicesOptionsView(context: Context, listener: PresetListener) : FrameLayout(context) {
    @JvmField
    val listenerRef: WeakReference<PresetListener> = WeakReference(listener)
}

/** A click on an ad view: action 2 = its call-to-action view, 1 = elsewhere. */
interface AdClickHandler {
    fun handleClick(action: Int, view: View?)
}

class ViewGroupAnimator(context: Context) : FrameLayout(context) {
    @JvmField
    var actionView: View? = null

    /** Fades the views in, starting after [delay] ms. */
    fun animateViews(delay: Int, views: Array<View>) {
        for (view in views) {
            view.alpha = 0f
            view.animate().alpha(1f).setStartDelay(delay.toLong()).start()
        }
    }
}

class AdViewHolder(@JvmField val view: View) {
    @JvmField
    var actionView: View? = null
}
