// Stand-in for the ad SDK's viewability (measurement) tracker named by callback.CallbackHolder.
package tracking

import android.util.Log
import android.view.View

class ViewabilityTracker(val source: String?, val vendor: String, val kind: Int) {
    @JvmField
    var options: Any? = null

    fun start() {
        Log.d("ViewabilityTracker", "start $vendor")
    }

    fun track(view: View?) {
        Log.d("ViewabilityTracker", "track $vendor $view")
    }
}
