package app.logging

import android.app.Application
import android.content.pm.ApplicationInfo
import ads.util.AdUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Where and when the debug log file is written: debuggable builds only, in the app's files dir.
object LogFileHelper {
    val loggingEnabled: Boolean
        get() {
            val app = AdUtils.application ?: return false
            return app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }

    fun logFile(application: Application): File = File(application.filesDir, "log.txt")

    fun timestamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
}
