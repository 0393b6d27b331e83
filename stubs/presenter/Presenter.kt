// Stand-in for an ad SDK's presenter internals named by the default kind of
// app.ads.callbacks.TaskRunnable (nothing posts it); events are written to android.util.Log.
package presenter

import android.util.Log

class PresenterEvent(@JvmField val code: Int)

open class PresenterBase {
    var host: Any? = null
    @JvmField val eventQueue = EventQueue()

    fun send(host: Any?, what: Int, event: PresenterEvent) {
        eventQueue.pending.add("$what:${event.code}")
    }

    class EventQueue {
        @JvmField val pending = ArrayList<String>()

        fun flush() {
            for (event in pending) Log.d("Presenter", "event $event")
            pending.clear()
        }
    }
}
