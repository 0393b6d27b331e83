package logging

import android.util.Log

// Debug log of the event transport (HTTP upload of batched events).
object TransportLog {
    @JvmStatic
    fun debug(tag: String, format: String, arg: Any?) {
        Log.d("TransportRuntime.$tag", String.format(format, arg))
    }
}
