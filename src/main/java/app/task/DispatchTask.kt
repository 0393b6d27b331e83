/*
 * Runs one of several unrelated jobs, chosen by kind, on whatever thread executes it. Each branch
 * casts target and arg1 to arg3 to the types it needs, so a task built with the wrong objects for
 * its kind throws ClassCastException when it runs. Kind 0 forwards an event to a dispatcher, and
 * kind 1 encodes an event with a named backend and queues its delivery. Kinds 2 and 5 hand
 * settings to InMobiSdk, and kinds 3 and 4 fetch a video or image through a disk cache with a
 * network fallback. Every other kind attaches a native ad's media view to a container.
 */
package app.task

import common.ConsentDialogs
import ad.parser.DiskCache
import ad.parser.ImageFetcher
import ad.parser.ImageRequest
import ad.parser.MediaPresenter
import ad.parser.VideoRequest
import admob.rewarded.AdCloseCallback
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.TrafficStats
import android.view.ViewGroup
import app.AppHelper
import app.ads6.AdSessionConfig
import app.ads6.NativeAdInfo
import app.session2.AdCallbackListener
import com.inmobi.ads.InMobiNative
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import callback.ResultCallback
import backend.BackendCodec
import event.EncodedEvent
import event.EventRecord
import scheduler.EventScheduler
import executor.ScheduledExecutor
import token.TokenHolder
import ads.util.AdUtils
import logging.Logger2
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * kind selects the branch in run(). Values 0 to 5 have their own branch, and every other value,
 * negative ones included, falls to the media view branch.
 */
class DispatchTask(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val kind: Int
): Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 does no work of its own: the id held in the TokenHolder, the payload and
                // the sink go to the dispatcher in one call.
                val taskId = (target as TokenHolder).value
                val signal = arg1 as EventDispatcher
                val payload = arg2 as EventPayload
                val sink = arg3 as EventSink
                signal.dispatch(taskId, payload, sink)
            }
            1 -> {
                val scheduler = target as EventScheduler
                val record = arg1 as EventRecord
                val callback = arg2 as ResultCallback
                val event = arg3 as EncodedEvent
                val backendName = record.backendName
                val logger = EventScheduler.logger
                try {
                    val backend = scheduler.backends.findBackend(backendName)
                    // An unknown backend is not thrown. The callback gets an
                    // IllegalArgumentException with the same text that was logged, and nothing is
                    // queued.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback.onResult(IllegalArgumentException(message))
                    } else {
                        // Encoding happens on this thread. Delivery of the encoded event is queued
                        // as a separate AdCloseCallback, built with 2 as its last argument, on the
                        // scheduler's executor.
                        val encoded = (backend as BackendCodec).encode(event)
                        (scheduler.queue as ScheduledExecutor).execute(AdCloseCallback(scheduler, record, encoded, 2))
                        // Success is reported once the delivery task is queued, before it has run.
                        // This callback is not passed to the delivery task.
                        callback.onResult(null)
                    }
                } catch (e: Exception) {
                    // Exceptions from the lookup, the casts, encoding or queuing are logged and
                    // handed to the callback instead of being rethrown.
                    logger.warning("Error scheduling event ${e.message}")
                    callback.onResult(e)
                }
            }
            2 -> {
                val listener = arg1 as SdkInitializationListener
                val accountId = arg2 as String
                val extras = arg3 as JSONObject
                InMobiSdk.a(target as Context, listener, accountId, extras)
            }
            3 -> {
                // A true result from startLoading means this url is already loading. The listener
                // has been handed over, and this task returns without calling finishLoading.
                val loader = target as MediaPresenter
                val url = arg1 as String
                val listener = arg2 as VideoRequest
                val context = arg3 as Context

                if (loader.startLoading(url, listener)) {
                    AdUtils.logDebugIfEnabled(null, "VideoLoader: can't load. Video already loading")
                    return
                }

                val appContext = context.applicationContext
                // When the disk cache cannot be opened, the video is not downloaded at all, and
                // finishLoading receives null.
                val diskCache = DiskCache.open(appContext)
                var videoPath: String? = null

                if (diskCache != null) {
                    // Creating the directory and looking up the file hold this DiskCache object's
                    // monitor, so they do not interleave with other code that synchronizes on it.
                    synchronized(diskCache) {
                        diskCache.ensureDirectory()
                        val videoFile = diskCache.fileFor(url, ".mp4")
                        if (videoFile.exists()) {
                            AdUtils.logDebugIfEnabled(null, "DiskCache: Get path - ${videoFile.getPath()}")
                            try {
                                videoPath = videoFile.getAbsolutePath()
                            } catch (t: Throwable) {
                                AdUtils.logMessage(null, "DiskCache: exception - $t")
                                videoPath = null
                            }
                        }
                    }

                    // Only a cache miss reaches the network. The response is written into the
                    // cache, and the presenter receives the saved file's path, never the stream.
                    if (videoPath == null) {
                        var connection: HttpURLConnection? = null
                        try {
                            AdUtils.logDebugIfEnabled(null, "HttpVideoRequest: Send video request - $url")
                            // Tags this thread's socket traffic for TrafficStats. Nothing here
                            // clears the tag, so it stays on the thread after the task ends.
                            TrafficStats.setThreadStatsTag(98543098)

                            val videoUrl = URL(url)
                            connection = videoUrl.openConnection() as HttpURLConnection
                            connection.setReadTimeout(10000)
                            connection.setConnectTimeout(10000)
                            connection.setInstanceFollowRedirects(true)
                            connection.setRequestProperty("connection", "close")

                            // Runs after all request settings and before connect(), the last point
                            // at which the request can still be changed.
                            ConsentDialogs.configure(connection)

                            connection.connect()
                            val responseCode = connection.getResponseCode()

                            // Only 200 counts as success. Any other code, other 2xx codes
                            // included, is only logged and leaves videoPath null.
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                val videoInputStream = connection.getInputStream()
                                val savedVideoFile = diskCache.save(videoInputStream, url)
                                if (savedVideoFile != null) {
                                    videoPath = savedVideoFile.getAbsolutePath()
                                } else {
                                    AdUtils.logDebugIfEnabled(null, "HttpVideoRequest: " + "Video request error - can't save video to disk cache")
                                }
                            } else {
                                val error = "Video request error - response code $responseCode"
                                AdUtils.logDebugIfEnabled(null, "HttpVideoRequest: $error")
                            }
                        } catch (t: Throwable) {
                            // A malformed url or an I/O error is logged at debug level only. The
                            // presenter learns of it only through a null path.
                            AdUtils.logDebugIfEnabled(null, "HttpVideoRequest: Video request error - ${t.message}")
                        } finally {
                            if (connection != null) {
                                connection.disconnect()
                            }
                        }
                    }
                } else {
                    AdUtils.logDebugIfEnabled(null, "HttpVideoRequest: Unable to open disk cache and load/save video $url")
                }

                // Reached on every path past the startLoading check, with the cached or newly
                // saved path, or null on any failure.
                loader.finishLoading(url, videoPath)
            }
            4 -> {
                // Kind 4 keeps the same startLoading and finishLoading rules as kind 3, but its
                // result is a decoded Bitmap kept in the ImageFetcher's result.
                val loader = target as MediaPresenter
                val url = arg1 as String
                val listener = arg2 as ImageRequest
                val context = arg3 as Context

                if (loader.startLoading(url, listener)) {
                    AdUtils.logDebugIfEnabled(null, "ImageLoader: can't load. Image already loading")
                    return
                }

                val appContext = context.applicationContext
                val task = ImageFetcher()
                val diskCache = DiskCache.open(appContext)
                val holder = task.result

                var loadedFromCache = false
                if (diskCache != null) {
                    var cachedBitmap: Bitmap? = null
                    synchronized(diskCache) {
                        diskCache.ensureDirectory()
                        val imageFile = diskCache.fileFor(url, ".img")

                        if (imageFile.exists()) {
                            AdUtils.logDebugIfEnabled(null, "DiskCache: Get image - ${imageFile.getPath()}")
                            try {
                                cachedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath())
                            } catch (oom: OutOfMemoryError) {
                                // After an OutOfMemoryError the decode is retried once with
                                // inSampleSize 2, which halves both sides and needs about a
                                // quarter of the memory: a 2000x1000 image decodes as 1000x500. A
                                // second error leaves the bitmap null.
                                System.gc()
                                AdUtils.logMessage(null, "DiskCache: OutOfMemoryError, trying once again")
                                try {
                                    val options = BitmapFactory.Options()
                                    options.inSampleSize = 2
                                    cachedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options)
                                } catch (e: OutOfMemoryError) {
                                    AdUtils.logMessage(null, "DiskCache: OutOfMemoryError, called twice - $oom")
                                }
                            } catch (t: Throwable) {
                                AdUtils.logMessage(null, "DiskCache: exception - $t")
                            }
                        }
                    }
                    // A cache hit is judged by a non-null bitmap, not by the file existing, so a
                    // cached file that fails to decode falls through to a fresh download.
                    holder.bitmap = cachedBitmap
                    loadedFromCache = (task.result.bitmap != null)
                } else {
                    AdUtils.logDebugIfEnabled(null, "HttpImageRequest: Unable to open disk cache and get image - $url")
                }

                if (!loadedFromCache) {
                    var connection: HttpURLConnection? = null
                    try {
                        AdUtils.logDebugIfEnabled(null, "HttpImageRequest: Send image request - $url")
                        TrafficStats.setThreadStatsTag(98543098)

                        val imageUrl = URL(url)
                        connection = imageUrl.openConnection() as HttpURLConnection
                        connection.setReadTimeout(10000)
                        connection.setConnectTimeout(10000)
                        connection.setInstanceFollowRedirects(true)
                        connection.setRequestProperty("connection", "close")

                        ConsentDialogs.configure(connection)

                        connection.connect()
                        val responseCode = connection.getResponseCode()
                        holder.responseCode = responseCode

                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            val imageInputStream = connection.getInputStream()
                            // With a cache, the stream goes to saveToCache, and this code does not
                            // set holder.bitmap itself. Without a cache, the image is decoded
                            // straight from the network through an 8 KB buffer and is not stored.
                            if (diskCache != null) {
                                task.saveToCache(diskCache, imageInputStream, url)
                            } else {
                                val bufferedImageInputStream = BufferedInputStream(imageInputStream, 8192)
                                holder.bitmap = BitmapFactory.decodeStream(bufferedImageInputStream)
                                try {
                                    bufferedImageInputStream.close()
                                } catch (t: Throwable) {
                                    AdUtils.logDebugIfEnabled(null, "HttpImageRequest: Load in memory error - ${t.message}")
                                }
                            }
                        } else {
                            holder.success = false
                            holder.error = "Image request error - response code $responseCode"
                            AdUtils.logDebugIfEnabled(null, "HttpImageRequest: ${holder.error}")
                        }
                    } catch (t: Throwable) {
                        holder.success = false
                        holder.error = t.message
                        AdUtils.logDebugIfEnabled(null, "HttpImageRequest: Image request error - ${holder.error}")
                    } finally {
                        if (connection != null) {
                            connection.disconnect()
                        }
                    }
                }
                // Only the bitmap is passed on. The success flag, error text and response code set
                // on the result do not go through this call.
                loader.finishLoading(url, task.result.bitmap)
            }
            5 -> {
                // Only the Activity's application context reaches InMobiSdk.init. The Activity
                // itself goes to the AdCallbackListener, built with 13 as its first argument.
                val listener = target as Activity
                val context = listener.applicationContext
                val callback = AdCallbackListener(13, arg3 as AdSessionConfig, listener)
                InMobiSdk.init(context, (arg1 as String), arg2 as JSONObject, callback)
                // Debug SDK logging is switched on after init has been called, and only when
                // AppHelper.enabled is true.
                if (AppHelper.enabled) {
                    InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
                }
            }
            else -> {
                val mediaView = (target as InMobiNative).getMediaView()
                val customConfig = arg1 as NativeAdInfo
                if (mediaView != null) {
                    // A view may have only one parent, so one still attached elsewhere is detached
                    // first. Without this, addView would throw IllegalStateException.
                    if (mediaView.getParent() != null) {
                        val parent = mediaView.getParent() as ViewGroup
                        parent.removeView(mediaView)
                    }
                    // The width comes from the ad info, and the height fills the container that
                    // arg2 supplies.
                    mediaView.setLayoutParams(ViewGroup.LayoutParams(
                        customConfig.width,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                    (arg2 as ViewGroup).addView(mediaView)
                } else {
                    // A missing media view is only logged under the ad's title, and the container
                    // is left unchanged.
                    val logger = Logger2.getInstance()
                    val builder = StringBuilder()
                    builder.append(customConfig.title)
                    builder.append(":Media view is null for native ad")
                    logger.log(builder.toString())
                }
            }
        }
    }
}
