// Stand-in for the ad SDK's viewability tracker and full-screen ad holder (app.tasks.DispatchAdapter
// onVisibilityChanged). Ads never fill, so nothing is tracked.
package ad.parser

import android.graphics.Rect
import android.view.View
import java.lang.ref.WeakReference

class FullscreenAdHolder {
    @JvmField var closeCallback: AdCloseCallback? = null
    val callback: AdCloseCallback? get() = closeCallback
}

class AdViewUtils {
    @JvmField var helpViewRef: WeakReference<*>? = null
    @JvmField var rootViewRef: WeakReference<*>? = null
    @JvmField val tickTask: Any = Any()
    @JvmField val scheduler: MutableSet<Any> = HashSet()
    @JvmField var isRunning: Boolean = false
    @JvmField var visible: Boolean = false

    fun refreshVisibility() {
        visible = true
    }

    fun reportVisibility(visible: Boolean, ratio: Float, root: View?) {
        this.visible = visible
    }

    fun release() {
        isRunning = false
        scheduler.clear()
    }

    companion object {
        /** Visible share of [view] in percent (0 when not shown). */
        @JvmStatic
        fun measureViewability(view: View): Double {
            val rect = Rect()
            val area = view.width.toDouble() * view.height
            if (!view.isShown || area <= 0 || !view.getGlobalVisibleRect(rect)) return 0.0
            return 100.0 * rect.width() * rect.height() / area
        }
    }
}
