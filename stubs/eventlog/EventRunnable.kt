// Stand-in for the analytics SDK's queued log-event task (callback.CallbackHolder.d); analytics
// stand-ins write to the log.
package eventlog

import android.os.Bundle
import android.util.Log

class EventRunnable(val source: Any, val appId: String?, val name: String?, val params: Bundle?) : Runnable {
    override fun run() {
        Log.d("EventRunnable", "$appId $name $params")
    }
}
