package ads3

import android.app.Activity
import app.ads6.AdLoader2
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/** The Pangle SDK's init result (TaskRunnable 21): marks the start done and tells the loader. */
class PangleInitCallback(val loader: AdLoader2, activity: Activity) : PAGSdk.PAGInitCallback {
    override fun success() {
        PangleInitializer.initStarted = false
        PangleInitializer.initSucceeded = true
        loader.onInitResult(true)
    }

    override fun fail(code: Int, message: String) {
        PangleInitializer.initStarted = false
        loader.onInitResult(false)
    }
}
