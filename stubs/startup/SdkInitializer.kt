// Stand-in for the myTarget SDK's start-up (auto-initialization from its content provider), named by
// the dead kind 15 of app.ads.callbacks.TaskRunnable; writes to android.util.Log.
package startup

import android.content.Context
import android.util.Log

object SdkInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        Log.d("SdkInitializer", "initialize ${context.packageName}")
    }
}
