// Stand-in for the ad SDK's viewability tracker and full-screen ad holder (app.tasks.DispatchAdapter
// onVisibilityChanged). Ads never fill, so nothing is tracked.
package ad.parser

import android.view.View
import java.lang.ref.WeakReference

class FullscreenAdHolder {
    @JvmField var callback: Any? = null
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
}
