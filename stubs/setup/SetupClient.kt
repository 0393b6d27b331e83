// Stand-in for the consent SDK's client (setup.SetupClient): no consent form in this build, so
// start() records the SDK's first session and reports the flow closed to the listener.
package setup

import android.content.Context
import android.os.Handler
import android.os.Looper
import consent.ConsentListener

class SetupClient {
    fun start(context: Context, listener: ConsentListener) {
        val counter = LaunchCounter.get(context)
        if (counter.launchCount() == 0) counter.updateLaunchCount(1)
        Handler(Looper.getMainLooper()).post { listener.onClosed() }
    }
}
