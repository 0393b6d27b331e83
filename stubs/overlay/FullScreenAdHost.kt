// Stand-in for the ad layer's full-screen ad host and its view controller (closeAdOverlay kind
// of app.callback.TypedCallback); ads never fill, so no host is ever shown.
package overlay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.lang.ref.Reference

class FullScreenAdHost(val controller: Controller) {
    class Controller {
        var activityRef: Reference<*>? = null
        val viewList = ArrayList<View>()
        var attached = false
        private var finished = false
        private var timerRunning = false

        fun stopTimer() {
            timerRunning = false
        }

        fun setFinished(finished: Boolean) {
            this.finished = finished
        }

        fun removeViews(activity: Activity) {
            for (view in viewList) {
                (view.parent as? ViewGroup)?.removeView(view)
            }
        }
    }
}
