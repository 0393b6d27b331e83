// Stand-in for the myTarget media loading internals (loader registry, request listeners, disk
// cache, image fetch result) that app.task.DispatchTask kinds 3 and 4 name.
package ad.parser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.InputStream

interface VideoRequest {
    fun onLoaded(path: String?)
}

interface ImageRequest {
    fun onLoaded(bitmap: Bitmap?)
}

/** Keeps the running loads by url; the second request for a url waits for the first. */
class MediaPresenter {
    private val running = HashMap<String, MutableList<Any>>()

    /** True when a load for [url] already runs ([listener] then waits for it). */
    @Synchronized
    fun startLoading(url: String, listener: Any): Boolean {
        val waiting = running[url]
        if (waiting != null) {
            waiting.add(listener)
            return true
        }
        running[url] = mutableListOf(listener)
        return false
    }

    fun finishLoading(url: String, path: String?) {
        val waiting = synchronized(this) { running.remove(url) } ?: return
        waiting.filterIsInstance<VideoRequest>().forEach { it.onLoaded(path) }
    }

    fun finishLoading(url: String, bitmap: Bitmap?) {
        val waiting = synchronized(this) { running.remove(url) } ?: return
        waiting.filterIsInstance<ImageRequest>().forEach { it.onLoaded(bitmap) }
    }
}

class DiskCache private constructor(private val dir: File) {
    fun ensureDirectory() {
        if (!dir.exists()) dir.mkdirs()
    }

    fun fileFor(url: String, ext: String): File = File(dir, Integer.toHexString(url.hashCode()) + ext)

    fun save(input: InputStream, url: String): File? = try {
        ensureDirectory()
        val file = fileFor(url, ".mp4")
        file.outputStream().use { input.copyTo(it) }
        file
    } catch (e: Exception) {
        null
    }

    companion object {
        @JvmStatic
        fun open(context: Context): DiskCache? {
            val dir = context.cacheDir ?: return null
            return DiskCache(File(dir, "mytarget"))
        }
    }
}

class ImageFetcher {
    class Result {
        @JvmField var bitmap: Bitmap? = null
        @JvmField var responseCode: Int = 0
        @JvmField var success: Boolean = true
        @JvmField var error: String? = null
    }

    @JvmField
    val result = Result()

    fun saveToCache(cache: DiskCache, input: InputStream, url: String) {
        try {
            cache.ensureDirectory()
            val file = cache.fileFor(url, ".img")
            file.outputStream().use { input.copyTo(it) }
            result.bitmap = BitmapFactory.decodeFile(file.absolutePath)
        } catch (e: Exception) {
            result.success = false
            result.error = e.message
        }
    }
}
