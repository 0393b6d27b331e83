/*
 * Routes a single View.OnClickListener type to several click actions chosen by taskId, casting
 * target and callback separately in each branch. Ids 2 and 3 pass 2 to the handler when the
 * clicked view is the holder's actionView and 1 otherwise. The default branch throttles clicks
 * using timestamps kept as view tags.
 */
package app.ads.callbacks

import ad.parser.AdChoicesOptionsView
import ad.parser.AdClickHandler
import ad.parser.AdViewHolder
import ad.parser.PresetListener
import ad.parser.ViewGroupAnimator
import android.view.View
import ads.util.AdUtils
import com.inmobi.media.Bj
import com.inmobi.media.ads.network.inmobiJson.model.Image
import callback.ValueCallback
import model.Preset
import lanrilor.sound.loud.speaker.booster.R

/**
 * Click listener whose behaviour is selected by [taskId].
 */
class ClickDispatcher(val taskId: Int, val target: Any, val callback: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (taskId) {
            0 -> Bj.a(target as Bj, callback as Image, view)
            1 -> {
                val base = target as AdChoicesOptionsView
                // When the listener is null, the click only produces a debug log line and is
                // otherwise dropped.
                val listener = base.listenerRef.get() as PresetListener?
                if (listener == null) {
                    AdUtils.logDebugIfEnabled(null, "AdChoicesOptionsView: listener is null, can't call on action click.")
                } else {
                    listener.onActionClick(callback as Preset)
                }
            }

            2 -> {
                val base = target as ViewGroupAnimator
                val action = if (view === base.actionView) 2 else 1
                (callback as AdClickHandler).handleClick(action, view)
            }

            3 -> {
                val base = target as AdViewHolder
                val action = if (view === base.actionView) 2 else 1
                (callback as AdClickHandler).handleClick(action, view)
            }

            else -> {
                // Ignores clicks that come sooner than the interval stored on the view
                val base = target as View
                val current = System.currentTimeMillis()
                // Example: with a stored last time of 1000 and an interval of 500, a click at 1300
                // gives 300 < 500 and is ignored, while a click at 1600 passes and becomes the new
                // last time. With no interval tag the threshold is -1, so no click is ever
                // ignored, and with no last tag the comparison uses 0.
                val last = base.getTag(R.id.last_click_timestamp_tag) as Long? ?: 0L
                val threshold = base.getTag(R.id.click_interval_tag) as Long? ?: -1L
                if (Math.abs(current - last) < threshold) return
                base.setTag(R.id.last_click_timestamp_tag, current)
                (callback as ValueCallback<Any?>).invoke(base)
            }
        }
    }
}
