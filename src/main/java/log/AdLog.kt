package log

import android.util.Log

// Debug log of the ad parsers; a null tag logs under "AdLog".
object AdLog {
    @JvmStatic
    fun d(tag: String?, message: String) {
        Log.d(tag ?: "AdLog", message)
    }
}
