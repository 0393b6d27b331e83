// Stand-in for the VK myTarget SDK's HTML banner visibility tracker (ad.parser.BridgeListener):
// [holder] is the banner holder it measures.
package tracking

import android.util.Log

class AdVisibilityTracker(@JvmField val holder: Any?) {
    fun notifyLoaded() {
        Log.d("AdVisibilityTracker", "loaded $holder")
    }
}
