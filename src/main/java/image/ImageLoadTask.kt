package image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import logging.Logger2
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the image at [url] (run it on its own thread), trying up to [attempts] times, and hands
 * the bitmap to [callback] on [activity]'s UI thread. With [reportFailure] a failed fetch is logged.
 */
class ImageLoadTask(
    private val url: String?,
    private val activity: Activity,
    private val callback: Callback,
    private val attempts: Int,
    private val reportFailure: Boolean
) : Runnable {

    fun interface Callback {
        fun onImageLoaded(bitmap: Bitmap)
    }

    override fun run() {
        if (url.isNullOrEmpty()) return
        var error: Throwable? = null
        repeat(maxOf(1, attempts)) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    val bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null) {
                        activity.runOnUiThread { callback.onImageLoaded(bitmap) }
                        return
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                error = e
            }
        }
        if (reportFailure) Logger2.log("image load failed: $url ${error?.message ?: ""}")
    }
}
