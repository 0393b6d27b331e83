package logging

import android.app.Application
import android.content.Context
import android.util.Log
import app.logging.LogFileWriter
import com.google.firebase.crashlytics.FirebaseCrashlytics

// App log: lines and non-fatal errors go to Crashlytics and logcat; with a context, also to the log file.
class Logger2 private constructor() {

    fun log(message: String) {
        Log.d(TAG, message)
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun log(context: Context, message: String) {
        log(message)
        (context.applicationContext as? Application)?.let { LogFileWriter.log(it, message) }
    }

    fun recordException(throwable: Throwable) {
        Log.w(TAG, throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun logError(throwable: Throwable) = recordException(throwable)

    fun logError(context: Context, throwable: Throwable) {
        recordException(throwable)
        (context.applicationContext as? Application)?.let { LogFileWriter.log(it, throwable.toString()) }
    }

    fun logException(throwable: Throwable) = recordException(throwable)

    companion object {
        private const val TAG = "Logger2"
        private val instance = Logger2()

        @JvmStatic
        fun getInstance(): Logger2 = instance

        fun log(message: String) = instance.log(message)

        fun log(throwable: Throwable) = instance.recordException(throwable)

        fun recordException(throwable: Throwable) = instance.recordException(throwable)

        fun logException(throwable: Throwable) = instance.recordException(throwable)
    }
}
