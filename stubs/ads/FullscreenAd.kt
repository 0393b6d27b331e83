// Stand-in for the myTarget full-screen ad object named by the SDK kinds of
// callback.CallbackHolder; ads never fill, so no listener is ever called from here.
package ads

import android.view.View
import tracking.ViewabilityTracker

class FullscreenAd(@JvmField val config: Any?) {
    interface Listener {
        fun onLoad(ad: FullscreenAd)
        fun onDisplay(ad: FullscreenAd)
        fun onClick(ad: FullscreenAd)
        fun onDismiss(ad: FullscreenAd)
        fun onFailedToShow(ad: FullscreenAd)
    }

    @JvmField
    var listener: Listener? = null
    @JvmField
    var viewabilityTracker: ViewabilityTracker? = null
    @JvmField
    var contentView: View? = null
}
