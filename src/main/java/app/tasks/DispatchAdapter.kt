/*
 * Adapts one target object to many callback interfaces at once. Each override casts target to the
 * type it expects and forwards the call to it, so a target of the wrong type fails with
 * ClassCastException only when that callback fires. Only onVisibilityChanged, apply,
 * runDatabaseTask and onApplyWindowInsets read kind; the other methods assume one target type
 * whatever kind is. The work covers ad viewability tracking, codec and track selection helpers, a
 * gzip JSON batch upload over HttpURLConnection, event-store maintenance in SQLite transactions,
 * overlay permission and window insets, and scroll debouncing. Beyond its two constructor fields
 * it holds no state; each call reads and changes its target's state.
 */
package app.tasks

import activityresult.ResultListener
import ads.AdAction
import ad.parser.AdViewUtils
import ads.ClickHandler
import ad.parser.FullscreenAdHolder
import ads.HelperView
import ads.ServiceCallback
import ads.StateListener
import ads.UiThread
import ads.util.AdUtils
import analytics.Analytics
import android.content.Context
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import backend.TransportBackend
import bridge.CompletionForwarder
import builders.RecordBuilder
import app.ads.callbacks.TaskRunnable
import cctmodel.BatchResponse
import cctmodel.LogBatch
import charsets.TextCharsets
import collections.FrozenList
import collections.ListBase
import collections.ListBuilder
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.inmobi.media.B1_2
import configs.ConfigSnapshot
import configs.FetchedValue
import app.sequence.SwitchFunction
import coroutines.BackgroundJob
import coroutines.DeferredValue
import decoding.DecoderSource
import delivery.DeliveryContext
import encoders.EncodeFailureException
import eventstore.EventDatabase
import extractor.SizeProvider
import extractor.StreamMetadata
import futures.FutureCompleter
import futures.VisibilityListener
import http.UploadResponse
import ads2.InterstitialAdController
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.EncoderConfig
import json.JsonObjectWriter
import lambdas.LambdaGroup
import logging.TransportLog
import ltd.sd.common.core.activity.PolicyActivity
import media.TrackFormat
import media.TrackSet
import mediacodec.CodecInfo
import mediacodec.CodecUtil
import mediacodec.MatchPredicate
import mediautil.MediaUtil
import mediautil.ValueFormatter
import metrics.DropReason
import metrics.MetricsSnapshot
import model.Item
import app.rating.RatingDialogHelper as ActionPanel
import processing.ResultProcessor
import rowhandlers.RowHandler
import scheduling.MetricsUploader
import scheduling.StartupRescheduler
import serialization.Serializer
import sessions.SessionEvent
import sessions.SessionEvents
import app.settings.AppSettings
import synchronization.EventHandler
import trackselection.SelectableTrack
import trackselection.SelectorParameters
import trackselection.TaskExecutor
import uploading.Uploader
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import androidx.core.widget.NestedScrollView

// One callback object for many call sites; kind selects which behaviour runs on target.
class DispatchAdapter(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : VisibilityListener, MatchPredicate, TaskExecutor, Serializer, EventHandler,
    SizeProvider, OnApplyWindowInsetsListener, SuccessContinuation<Any?, Any?>, Uploader, ResultProcessor,
    ResultListener, DecoderSource, OnSuccessListener<Any?>, ValueFormatter, ServiceCallback,
    StateListener, ClickHandler, NestedScrollView.OnScrollChangeListener {

    /**
     * Kind 26 posts a TaskRunnable to the UI thread only while the holder still has a callback.
     * Every other kind treats target as a viewability tracker whose helper and root views are
     * reached through references that can come back empty.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        when (kind) {
            26 -> {
                val holder = target as FullscreenAdHolder
                if (holder.callback != null) {
                    UiThread.post(TaskRunnable(holder, 8))
                }
            }
            else -> {
                val tracker = target as AdViewUtils
                val helpView = tracker.helpViewRef?.get() as HelperView?
                if (helpView == null) {
                    AdUtils.logDebugIfEnabled("ViewabilityTracker", "help view is null")
                    tracker.helpViewRef = null
                } else {
                    val viewParent = helpView.parent
                    val rootRef = tracker.rootViewRef?.get() as View?
                    if (viewParent == null || viewParent !== rootRef) {
                        AdUtils.logDebugIfEnabled(
                            "ViewabilityTracker",
                            "onStateChanged viewParent is null or not equals to rootView"
                        )
                        helpView.setStateChangedListener(null)
                        // The !! cannot fail here because helpView was just read from this same
                        // reference.
                        tracker.helpViewRef!!.clear()
                        tracker.helpViewRef = null
                    } else {
                        AdUtils.logDebugIfEnabled(
                            "ViewabilityTracker",
                            "onViewVisibilityChanged = $isVisible"
                        )
                        val ad = tracker.tickTask
                        val adEvents = tracker.scheduler
                        // On becoming visible, the tracker re-measures first and re-queues the
                        // tick task only while it is running. On becoming hidden, it always
                        // dequeues the task and reports zero visibility against the root, so no
                        // ticks fire while the view is off screen.
                        if (isVisible) {
                            tracker.refreshVisibility()
                            if (tracker.isRunning) {
                                adEvents.add(ad)
                            }
                        } else {
                            adEvents.remove(ad)
                            tracker.reportVisibility(false, 0f, rootRef)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the target AdAction directly on the calling thread.
     */
    override fun execute() {
        (target as AdAction).perform()
    }

    /**
     * Returns 1 when the codec's MIME type equals the format's sample MIME type, or the
     * alternative from CodecUtil, and isSupported(target, false) holds. Otherwise it returns 0;
     * for example, a codec that matches by type but fails the support check gives 0.
     */
    override fun isMatch(o: Any): Int {
        o as CodecInfo
        target as TrackFormat
        val id = target.sampleMimeType
        val dataSpec = o.mimeType
        val valid = dataSpec.equals(id) || dataSpec.equals(CodecUtil.alternativeMimeType(target))
        return if (valid && o.isSupported(target, false)) 1 else 0
    }

    /**
     * Every event must be an Item. Anything else throws ClassCastException before the list builder
     * is touched.
     */
    override fun handleEvent(o: Any) {
        val builder = o as Item
        (target as ListBuilder).add(builder)
    }

    /**
     * Kind 19 encodes a SessionEvent to a string with the session encoder and returns its bytes in
     * TextCharsets.DEFAULT. Every other kind returns the input unchanged after checking that it is
     * a Record.
     */
    override fun apply(o: Any): Any {
        return when (kind) {
            19 -> {
                val context = o as SessionEvent
                (SessionEvents.SESSION_EVENT_ENCODER.encode(context)).toByteArray(TextCharsets.DEFAULT)
            }
            else -> {
                val r = o as Record
                r
            }
        }
    }

    /**
     * Hooks a CompletionForwarder onto the job, so the completer is settled when the deferred
     * finishes. The returned string is a fixed label and carries no result.
     */
    override fun attachCompleter(completer: FutureCompleter): Any {
        val adapter: BackgroundJob = target as DeferredValue
        adapter.onCompletion(CompletionForwarder(0, completer, adapter))
        return "Deferred.asListenableFuture"
    }

    /**
     * Scales l by sampleRate/1,000,000 with integer division and clamps the result to a valid
     * sample index. For example, sampleRate 48000 and l = 2,500,000 give 120000, which is then
     * capped at totalSamples - 1; l = 10 gives 0, and a negative l clamps to 0.
     */
    override fun clampPosition(l: Long): Long {
        val renderer = target as StreamMetadata
        return MediaUtil.constrainValue(l * renderer.sampleRate / 1000000L, 0L, renderer.totalSamples - 1L)
    }

    /**
     * Builds one SelectableTrack per entry of trackSet, pairing position i with trackIndices[i],
     * so trackIndices must be at least trackSet.length long. An empty set yields an empty frozen
     * list.
     */
    override fun createTrackInfos(type: Int, trackSet: TrackSet, trackIndices: IntArray): FrozenList {
        val builder = ListBase.builder()
        for (i in 0 until trackSet.length) {
            val trackIndex = trackIndices[i]
            builder.add(
                SelectableTrack(
                    type,
                    trackSet,
                    i,
                    target as SelectorParameters,
                    trackIndex
                )
            )
        }
        return builder.build()
    }

    /**
     * Posts one gzip-compressed JSON LogBatch and maps the outcome to an UploadResponse made of a
     * status code, an optional redirect URL and a wait time taken from the server's reply.
     */
    fun upload(request: UploadRequest): UploadResponse {
        target as TransportBackend
        val isLoggable = Log.isLoggable("TRuntime." + "CctTransportBackend", 4)
        val url = request.url
        if (isLoggable) {
            String.format("Making request to: %s", url)
        }

        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.setConnectTimeout(30000)
        urlConnection.setReadTimeout(target.readTimeout)
        urlConnection.setDoOutput(true)
        // Redirects are not followed automatically. 301, 302 and 307 are handed back with their
        // Location, so the caller decides whether to resend there.
        urlConnection.setInstanceFollowRedirects(false)
        urlConnection.setRequestMethod("POST")
        urlConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        urlConnection.setRequestProperty("Content-Encoding", "gzip")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Connection failures are reported as 500, encoding and other I/O failures as 400.
        try {
            // Both streams are closed by use, which writes the gzip trailer, before the response
            // code is requested. This way the server has the complete compressed body first.
            urlConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    val transport = target.encoderHolder
                    val data = request.payload as LogBatch
                    val writer =
                        BufferedWriter(OutputStreamWriter(gzipStream))
                    val config = transport.config as EncoderConfig
                    val encoder =
                        JsonObjectWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls)
                    encoder.write(data)
                    encoder.finish()
                    // The BufferedWriter is never closed, so this flush is what moves the buffered
                    // JSON into the gzip stream before that stream closes. Without it, the tail of
                    // the batch would be missing.
                    encoder.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return UploadResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return UploadResponse(500, null, 0L)
        } catch (e: EncodeFailureException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return UploadResponse(400, null, 0L)
        } catch (e: IOException) {
            Log.isLoggable("TRuntime." + "CctTransportBackend", 6)
            return UploadResponse(400, null, 0L)
        }
        val responseCode = urlConnection.responseCode
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", urlConnection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", urlConnection.getHeaderField("Content-Encoding"))
        // Only 301, 302 and 307 count as redirects. The Location header becomes the response URL,
        // with a wait time of 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val locationHeader = urlConnection.getHeaderField("Location")
            return UploadResponse(responseCode, URL(locationHeader), 0L)
        }
        // Any other non-200 code is returned bare; only a 200 response has its body read.
        return if (responseCode != 200) {
            UploadResponse(responseCode, null, 0L)
        } else {
            val inputStream = urlConnection.inputStream
            inputStream.use { input ->
                val stream =
                    if ("gzip" == urlConnection.getHeaderField("Content-Encoding"))
                        GZIPInputStream(input)
                    else
                        input
                val result = stream.use { gzip ->
                    val response =
                        BatchResponse.parse(BufferedReader(InputStreamReader(gzip)))
                    // The parsed reply's waitMillis becomes the response's wait time, and the
                    // redirect URL stays null.
                    UploadResponse(responseCode, null, response.waitMillis)
                }
                result
            }
        }
    }

    /**
     * Each kind runs one maintenance job against the event store. Kinds 8 to 10 call
     * endTransaction in finally, so an exception before setTransactionSuccessful rolls the whole
     * job back.
     */
    override fun runDatabaseTask(): Any? {
        return when (kind) {
            8 -> {
                val helper = target as EventDatabase
                // The builder and idMap are handed to the RowHandler, which tryWithCursor drives
                // over every row of the dropped-event table to produce the MetricsSnapshot
                // returned for kind 8.
                val builder = RecordBuilder(10, false).apply {
                    first = null
                    entries = ArrayList()
                    second = null
                    label = ""
                }
                val idMap = HashMap<String, Long>()
                val db = helper.getDatabase()
                db.beginTransaction()
                try {
                    val cursor = db.rawQuery(
                        "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                        arrayOf<String>()
                    )
                    val metrics = EventDatabase.tryWithCursor(
                        cursor, RowHandler(helper, idMap, builder, 5)
                    ) as MetricsSnapshot
                    db.setTransactionSuccessful()
                    metrics
                } finally {
                    db.endTransaction()
                }
            }
            9 -> {
                val helper = target as EventDatabase
                // Events older than cleanUpAge expire. For example, a clock at 10,000 ms and a
                // cleanUpAge of 3,000 give a cutoff of 7,000, so rows with timestamp_ms below
                // 7,000 are expired.
                val cutoff = helper.clock.getTime() - helper.config.cleanUpAge
                val db = helper.getDatabase()
                db.beginTransaction()
                try {
                    val arg = arrayOf(cutoff.toString())
                    val cursor = db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        arg
                    )
                    // Counts per transport are recorded as MESSAGE_TOO_OLD drops before the
                    // delete, because once the rows are gone nothing is left to count. The cursor
                    // is closed even if recording throws.
                    try {
                        while (cursor.moveToNext()) {
                            helper.recordDropped(
                                cursor.getInt(0),
                                DropReason.MESSAGE_TOO_OLD,
                                cursor.getString(1)
                            )
                        }
                    } finally {
                        cursor.close()
                    }
                    // Reuses the same cutoff argument, so the delete matches the rows counted
                    // above. The number of deleted rows is kind 9's result.
                    val deleted =
                        db.delete("events", "timestamp_ms < ?", arg)
                    db.setTransactionSuccessful()
                    deleted
                } finally {
                    db.endTransaction()
                }
            }
            10 -> {
                val helper = (target as MetricsUploader).store as EventDatabase
                val db = helper.getDatabase()
                db.beginTransaction()
                try {
                    // Clearing the drop counters and stamping last_metrics_upload_ms with the
                    // current clock happen in one transaction, so neither is committed without the
                    // other.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + helper.clock.getTime()
                    ).execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }
            else -> {
                // Any other kind reads delivery contexts through runInTransaction and has the
                // scheduler schedule each one with 1 and false. An empty result schedules nothing.
                val executor = target as StartupRescheduler
                for (transportContext in (executor.eventStore as EventDatabase).runInTransaction(LambdaGroup(22)) as Iterable<DeliveryContext>) {
                    executor.scheduler.schedule(transportContext, 1, false)
                }
                return null
            }
        }
    }

    override fun checkOverlayPermission(o: Any) {
        val fragment = target as SettingFragment
        // Returns early when the fragment has no activity or that activity is finishing or
        // destroyed, so the UI below is only touched on a live screen.
        val context = fragment.activity ?: return
        if (context.isFinishing || context.isDestroyed) return
        // Settings.canDrawOverlays is looked up reflectively; any failure counts as not permitted.
        val permitted = try {
            val method = Settings::class.java.getDeclaredMethod(
                "canDrawOverlays",
                Context::class.java
            )
            method.invoke(null, context) as Boolean
        } catch (e: Exception) {
            AdUtils.logError("floatWindowPermissionCheck", e)
            false
        }
        // Only a granted permission changes anything. It logs an analytics event when the
        // application object is available, sets the quick-boost switch from the stored lock
        // setting and resyncs the service. A denied permission leaves the switch as it was.
        if (permitted) {
            val params = com.bumptech.glide.d_2.n("", "")
            val appContext: XBoosterApplication? = android.support.v4.media.session.p_2.e
            if (appContext != null) {
                Analytics.logEvent(appContext, "Permission_Floating", "action", params)
            }
            val focusView = fragment.swQuickBoost
            val floatData = AppSettings.factory.obtain(context)
            focusView.isSelected = floatData.getLockEnabled()
            fragment.syncQuickBoostService()
        }
    }

    // Kind 20: NotificationStyleActivity's guide scrolls. The footer hides while it moves and
    // PermissionRecheckTask 1 brings it back once the scrolling has settled.
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // With scroll events at 0, 100 and 200 ms, each one cancels the pending recheck and
        // reposts it, so the recheck runs once, at 350 ms. A single event runs it at 150 ms.
        val activity = target as NotificationStyleActivity
        activity.hideFooter()
        activity.handler.removeCallbacks(activity.recheckTask)
        activity.handler.postDelayed(activity.recheckTask, 150L)
    }

    /**
     * Applies the new state, then refreshes the controller. pendingShow is cleared only when z is
     * false; true leaves it untouched.
     */
    fun updateState(z: Boolean) {
        val controller = target as InterstitialAdController
        controller.applyState(z)
        controller.refresh()
        if (!z) {
            controller.pendingShow = false
        }
    }

    /**
     * Kind 13 hands the insets to PolicyActivity. Every other kind pads the panel's button
     * container by the bottom inset.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            13 -> PolicyActivity.applyWindowInsets(target as PolicyActivity, view, insets)
            else -> {
                val fragment = target as ActionPanel
                try {
                    val systemInsets =
                        insets.getInsets(7)
                    val bottomInset = systemInsets.bottom
                    if (bottomInset > 0) {
                        val container = fragment.buttonContainer
                        val layoutParams = container.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            val margins = layoutParams
                            // The margin grows only while it is smaller than the inset, so
                            // repeated inset passes do not stack. A margin of 16 with an inset of
                            // 48 becomes 64, and a later pass with 48 leaves 64 alone.
                            if (margins.bottomMargin < bottomInset) {
                                margins.bottomMargin = bottomInset + margins.bottomMargin
                                container.layoutParams = margins
                            }
                        }
                    }
                } catch (_: Exception) {
                }

                // Exceptions while reading insets or layout are swallowed. Either way the insets
                // are returned unconsumed, so children still receive them.
                insets
            }
        }
    }

    /**
     * The fetched value plays no part in the result. The task completes at once with the target
     * ConfigSnapshot, so a chained step sees the snapshot rather than the fetch result.
     */
    override fun then(o: Any?): Task<Any?> {
        val event = o as FetchedValue?
        val delegate = target as ConfigSnapshot
        return Tasks.forResult<Any?>(delegate)
    }

    /**
     * Passes the target and the success result, unchanged and with no null check, to B1_2.a.
     */
    override fun onSuccess(result: Any?) {
        val handler = target as SwitchFunction
        B1_2.a(handler, result)
    }
}
