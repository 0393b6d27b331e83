// Stand-in for Play Core internals under their shrunk names (the service-binding helper of its
// in-app update client) that ServiceConnectionImpl kind 2 names. The update stand-in binds no
// service, so that kind never runs.
package c5

import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

/** The client's logger. */
class Logger {
    fun d(message: String, vararg args: Any?) {
        Log.d("PlayCoreStub", String.format(message, *args))
    }
}

/** The bound-service manager: its logger ([b]) and its handler ([a]). */
class o_2 {
    @JvmField
    val b = Logger()

    private val handler = Handler(Looper.getMainLooper())

    fun a(): Handler = handler
}

/** Work posted on connect. */
class n_2(private val connection: Any, private val service: IBinder?) : Runnable {
    override fun run() {
        Log.d("PlayCoreStub", "connected $service")
    }
}

/** Work posted on disconnect. */
class m_2(private val connection: Any, private val kind: Int) : Runnable {
    override fun run() {
        Log.d("PlayCoreStub", "disconnected $kind")
    }
}
