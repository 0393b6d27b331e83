// Stand-in for the Facebook Audience Network background load task that AppUtils2.startFanTask runs
// on its "FAN-OB" thread. The network never fills: the run only logs.
package task

import android.content.Context
import android.util.Log
import app.tasks.AdLoadCallback
import fan.FanConfig

class BackgroundTask(
    context: Context,
    private val placementId: String,
    config: FanConfig,
    callback: AdLoadCallback,
    private val kind: Int,
) : Runnable {
    override fun run() {
        Log.d("FanStub", "no fill for $placementId (kind $kind)")
    }
}
