// Stand-in for ad SDK internals (myTarget banner, interstitial, viewability and timer classes) that
// the SDK kinds 8-14 of app.ads.callbacks.TaskRunnable name. Ads never fill, so none of these is
// ever built with an ad in it; each does the plain work its one caller reads.
package ad.parser

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import app.ads.callbacks.TaskRunnable
import java.lang.ref.WeakReference

/** Told once when a full-screen ad closes (TaskRunnable 8). */
interface AdCloseCallback {
    fun onClose(closed: Boolean)
}

class BannerViewHolder(@JvmField val contentView: View, @JvmField val animator: ViewGroupAnimator)

class InterstitialAd2(@JvmField val adController: AdController) {
    @JvmField var pendingDismiss = false

    fun stopTimers() {
        Log.d("InterstitialAd2", "stopTimers")
    }
}

/** Runs its tasks every [delayMillis] ms on the main thread while any remain (TaskRunnable 13). */
class TaskScheduler(@JvmField val delayMillis: Long) {
    @JvmField val tasks = HashMap<Runnable, Boolean>()
    @JvmField val runnable: Runnable = TaskRunnable(this, 13)

    companion object {
        @JvmField val handler = Handler(Looper.getMainLooper())
    }
}

/** A stat sent once the view is at least [percentThreshold] % visible, or below it when not [trackOnVisible]. */
class ViewabilityEvent(@JvmField val timeSec: Float, @JvmField val percentThreshold: Double, @JvmField val trackOnVisible: Boolean)

/** A stat sent once the view stayed at least [percentThreshold] % visible for [durationSec]. */
class ViewabilityEntry(@JvmField val percentThreshold: Int, @JvmField val durationSec: Float, @JvmField val removeAfter: Boolean) {
    @JvmField var lastElapsed = -1f
}

/** Visibility checks of one ad view (TaskRunnable 14); the listeners' hosts hold the pending stats. */
class ViewabilityTracker(@JvmField val visibleEvents: BridgeListener, @JvmField val pendingEntries: BridgeListener) {
    @JvmField val startTime = SystemClock.elapsedRealtime()
    @JvmField var viewRef: WeakReference<View>? = null
}

class ViewabilityUtils {
    fun sendEvents(events: List<*>, extra: Any?, listener: ImpressionListener?, kind: Int, context: Context) {
        Log.d("ViewabilityUtils", "send ${events.size} stats")
    }

    companion object {
        @JvmField val sender = ViewabilityUtils()
    }
}
