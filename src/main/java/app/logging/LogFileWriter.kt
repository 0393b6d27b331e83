/*
 * Appends a timestamped line to the log file when LogFileHelper.loggingEnabled is on, opening the
 * file in append mode on each call. A missing file is never created, so nothing is written until
 * it exists. Any failure is passed to AdUtils.logError rather than thrown.
 */
package app.logging

import ads.util.AdUtils
import android.app.Application
import java.io.FileOutputStream

object LogFileWriter {
    fun log(application : Application, message : String) {
        if (!LogFileHelper.loggingEnabled) return
        var outputStream: FileOutputStream? = null
        try {
            val file = LogFileHelper.logFile(application)
            // Only appends when the log file has already been created
            if (file.exists()) {
                outputStream = FileOutputStream(file, true)
                val line = "${LogFileHelper.timestamp()} $message\n"
                outputStream.write(line.toByteArray())
                outputStream.flush()
            }
        } catch (e: Throwable) {
            AdUtils.logError("logToFile", e)
        } finally {
            // Runs even when writing throws; the stream stays null when the file did not exist.
            outputStream?.close()
        }
    }
}
