// Stand-in for the VK myTarget SDK's activity engine: what MyTargetActivity forwards to the
// engine it runs (ad.parser.BridgeListener kind 8 is the in-app browser).
package screen

import android.content.Intent
import android.widget.FrameLayout
import com.my.target.common.MyTargetActivity

interface LifecycleListener {
    fun setupLayout(activity: MyTargetActivity, intent: Intent?, library: FrameLayout)
    fun onActivityStart(activity: MyTargetActivity?)
    fun onStart()
    fun onResume()
    fun goBack(): Boolean
    fun release()
}
