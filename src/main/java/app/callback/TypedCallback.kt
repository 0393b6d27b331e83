/*
 * Bundles many unrelated callback, listener and adapter roles into one class, and what each call
 * does depends on the object held in target and, in a few methods, on kind. Each method casts
 * target to the type it needs, so an instance works only for the methods that match the object it
 * was built with. Any other call fails with ClassCastException. The roles include a byte reader
 * over a ByteBuffer, a job id allocator backed by a WorkDatabase, an HLS preparation callback, a
 * stream-to-file encoder, ad and billing callbacks, and UI hooks for the equalizer, notification
 * style and rate prompt screens. The secondary constructors either derive a default target from
 * kind or bind a ByteBuffer or an interstitial listener.
 */
package app.callback

import mediation.AdapterBase
import mediation.MediationParams
import adevents.PaidEventSource
import app.ads2.AdLoader3
import mediation.AdPresenter
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.support.v4.media.session.p_2
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.work.impl.WorkDatabase
import app.billing.BillingManager as BillingClientWrapper
import bottomsheet.InsetsSheetCallback
import bottomsheet.SheetDialog
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.google.android.gms.common.api.internal.zabe
import com.google.android.gms.common.internal.zaj
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import contexts.ContextSource
import encoder.DataEncoder
import encoder.EncodeOptions
import eqdialog.EqClickListener
import app.dialog2.InputCallback as PresetNameListener
import app.equalizer2.EqualizerModel as EqPreset
import app.equalizer.EqualizerFragment
import events.StatusListener
import flow.ForwardingCollector
import guide.GuideStep
import guide.GuideTracker
import app.setting.handlers.Callback
import hls.HlsPeriod
import hls.ResourceCache
import imageheader.ByteReader
import imageheader.EndOfStreamException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import logging.Logger2
import managers.ManagerSupplier
import media.MimeTypeUtil
import media.TrackFormat
import media.TrackGroup
import mediasource.LoaderCallback
import mediasource.SequenceableLoader
import mediasource.TrackGroups
import modelloader.LoaderFactory
import modelloader.ModelLoader
import modelloader.MultiLoaderFactory
import modelloader.ResourceLoader
import overlay.FullScreenAdHost
import platform.Platform
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import app.permission.PermissionHelper
import app.permission.PrefsStore
import app.prompt.KeepAliveManager as PromptLauncher
import app.prompt.PromptManager
import renderer.RendererSupport
import response.MapSource
import response.Response
import response.ResponseExtras
import result.ResultCallback
import stars.ContextHolder
import storage.LocalStore
import tasks.TaskCallback
import app.media.util.AppUtils2
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import workmodel.PreferenceEntry
import lanrilor.sound.loud.speaker.booster.R

/**
 * target is mutable and untyped, and every method trusts it to be of one particular type. kind is
 * fixed at construction and chooses the branch in start, stop, onFailure and toString.
 */
open class TypedCallback(
    @JvmField var target: Any?,
    @JvmField val kind: Int
) : LoaderCallback, StatusListener, OnApplyWindowInsetsListener, LoaderFactory, DataEncoder, Flow<Any?>, ByteReader,
    MediationParams,
    PresetNameListener,
    OnFailureListener, EqClickListener, TaskCallback, OnSuccessListener<Any?>, OnCanceledListener, ManagerSupplier,
    zaj,
    OnPaidEventListener, CustomEventInterstitialListener, Callback {
    companion object {
        /**
         * Gives the default target for the kind-only constructor. Kind 3 gets an empty ArrayDeque,
         * 19 gets null, and 20 gets a one-count latch that onSuccess, onFailure or onCanceled
         * releases. Every other kind gets a ResourceCache of size 8.
         */
        private fun initialTarget(kind: Int): Any? = when (kind) {
            3 -> ArrayDeque<Any>()
            19 -> null
            20 -> CountDownLatch(1)
            else -> ResourceCache(8)
        }
    }

    /**
     * Stores the interstitial listener as the target under kind 27; the adapter argument is not
     * kept.
     */
    constructor(adapter: CustomEventAdapter, listener: MediationInterstitialListener) : this(listener, 27)

    constructor(kind: Int) : this(initialTarget(kind), kind)

    /**
     * Sets the order to big-endian before any read.
     */
    constructor(buffer: ByteBuffer) : this(buffer, 8) {
        buffer.order(ByteOrder.BIG_ENDIAN)
    }

    fun showAd(context: Context, tv: TypedCallback) {
        Logger2.getInstance()
        Logger2.log(tv.toString())
        // Reports the current ad as failed, using this callback's text, and then starts loading
        // whatever nextAd() returns as a splash ad.
        val adLoader = target as AdLoader3
        val showdAd: AdPresenter? = adLoader.currentAd as AdapterBase?
        if (showdAd != null) {
            showdAd.onLoadFailed(context, tv.toString())
        }
        adLoader.loadSplashAd(adLoader.nextAd())
    }

    fun nextJobId(maxId: Int): Int {
        var id2: Int
        // Locks on the class object, not the instance, so allocations through every TypedCallback
        // are serialized.
        synchronized(TypedCallback::class.java) {
            val database = target as WorkDatabase
            database.beginTransaction()
            var id = 0
            try {
                // A missing stored value leaves id at 0.
                val storedId = database.preferenceDao().getLongValue("next_job_scheduler_id")
                if (storedId != null) {
                    id = storedId.toInt()
                }
                // The counter wraps to 0 instead of overflowing past Int.MAX_VALUE.
                val nextId = if (id == Int.MAX_VALUE) 0 else id + 1
                database.preferenceDao().insertPreference(PreferenceEntry("next_job_scheduler_id", nextId))
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Worked example with a stored value of 5 and maxId 10: the method returns 5 and
            // leaves 6 stored. With a stored value of 12 it writes 1, outside the transaction
            // above, and returns 0, so the next call yields 1.
            id2 = if (id in 0..maxId) {
                id
            } else {
                (target as WorkDatabase).preferenceDao()
                    .insertPreference(PreferenceEntry("next_job_scheduler_id", 1))
                0
            }
        }
        return id2
    }

    fun flushPending() {
        val p = target as HlsPeriod
        // Each prepared wrapper decrements the pending count, and only the call that brings it to
        // zero or below builds the combined track groups and notifies.
        if (--p.pendingPrepareCount > 0) {
            return
        }
        val list = p.sampleStreamWrappers
        var total = 0
        for (wrapper in list) {
            wrapper.assertPrepared()
            total += wrapper.trackGroups.length
        }
        // Concatenates the track groups of every wrapper in list order. With wrappers holding 2
        // and 3 groups, slots 0–1 come from the first and slots 2–4 from the second.
        val shuffleOrders = arrayOfNulls<TrackGroup>(total)
        val list2 = p.sampleStreamWrappers
        var index = 0
        for (wrapper in list2) {
            wrapper.assertPrepared()
            val length = wrapper.trackGroups.length
            var groupIndex = 0
            while (groupIndex < length) {
                wrapper.assertPrepared()
                shuffleOrders[index] = wrapper.trackGroups.get(groupIndex)
                ++groupIndex
                ++index
            }
        }
        p.trackGroups = TrackGroups(shuffleOrders)
        // Preparation is reported only after trackGroups is assigned, so the callback sees the
        // complete set.
        p.callback.onPrepared(p)
    }

    open fun getImageSupport(format: TrackFormat): Int {
        // Non-image or missing MIME types get support value 0 in the first position.
        if (format.sampleMimeType == null || !MimeTypeUtil.isImage(format.sampleMimeType)) {
            return RendererSupport.create(0, 0, 0, 0)
        }
        val str2: String = format.sampleMimeType
        val sdkVersion = Platform.sdkInt
        // AVIF needs SDK 34 and HEIC/HEIF need SDK 26. JPEG, WebP, BMP and PNG are accepted on any
        // SDK. Example: HEIC on SDK 25 skips its return and falls through to the value 1.
        when (str2) {
            "image/avif" -> if (sdkVersion >= 34) return RendererSupport.create(4, 0, 0, 0)
            "image/heic", "image/heif" -> if (sdkVersion >= 26) return RendererSupport.create(4, 0, 0, 0)
            "image/jpeg", "image/webp", "image/bmp", "image/png" -> return RendererSupport.create(4, 0, 0, 0)
            else -> {}
        }
        return RendererSupport.create(1, 0, 0, 0)
    }

    override fun start() {
        // Kind 12 drives the rate prompt on MainActivity, and every other kind drives the
        // notification permission request on NotificationStyleActivity.
        if (kind == 12) {
            PromptManager.cancelPending()
            val mainActivity = target as MainActivity
            // The dismiss listener fires whether or not the prompt was shown, and the stored flag
            // is set only when it was.
            mainActivity.isRatePromptShown = PromptLauncher.tryShow(mainActivity, 4844, false)
            if (mainActivity.isRatePromptShown) {
                PrefsStore.ratePromptShown = true
            }
            mainActivity.rateDismissListener.onDismiss(null)
            return
        }
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val instance2 = p_2.e
        if (instance2 != null) {
            Analytics.logEvent(instance2, "Notification_Style", "action", eventValue)
        }
        val activity = target as NotificationStyleActivity
        activity.pendingDialog = null
        // Clears the pending dialog and records that a permission answer is awaited before
        // requesting it.
        activity.awaitingPermission = true
        activity.permissionRequest = PermissionHelper.requestNotificationPermission(activity, 6)
    }

    override fun onFeatureResult(z: Boolean) {
        (target as BillingClientWrapper).setFeatureSupported("subscriptions", z)
    }

    override fun onClicked() {
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val instance2 = p_2.e
        if (instance2 != null) {
            Analytics.logEvent(instance2, "EQ_Click", "action", eventValue)
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (target as SharedFlow<Any?>).collect(ForwardingCollector(collector, 0))
    }

    /**
     * Reads two bytes big-endian, with the first read as the high byte. Kotlin evaluates the left
     * operand first, so the bytes 0x01, 0x02 give 258.
     */
    override fun getUInt16(): Int = (getUInt8().toInt() shl 8) or getUInt8().toInt()

    override fun onInput(s: String) {
        val fragment = target as EqualizerFragment
        val context = fragment.context
        if (context != null) {
            val presets = fragment.eqDataMg.equalizerModelList
            // Copies the current band levels, so later slider changes do not alter the saved
            // preset.
            val band = ArrayList(fragment.currBandLevels)
            // The new preset goes to the front with id -1. It is saved and then selected at index
            // 0, so it becomes the active preset and custom mode is switched off.
            presets.add(0, EqPreset(-1, s, band, true))
            val eq = fragment.eqDataMg
            eq.saveModels(context)
            val dataManager = fragment.eqDataMg
            dataManager.selectModel(0, context)
            val dataManager2 = fragment.eqDataMg
            dataManager2.setCustomEnabled(context, false)
            fragment.refreshPresets(context)
            val clickValue = com.bumptech.glide.d_2.n("", "")
            val instance2 = p_2.e
            if (instance2 != null) {
                Analytics.logEvent(instance2, "EQ_Click", "action", clickValue)
            }
            val usageValue = com.bumptech.glide.d_2.n("", "")
            val instance4 = p_2.e
            if (instance4 != null) {
                Analytics.logEvent(instance4, "EQ_Usage", "action", usageValue)
            }
            GuideTracker.markShown(GuideTracker.instance, GuideStep.EQ_NAME, null, 2)
            val message = fragment.getString(R.string.eq_preset_saved)
            AppUtils2.showToast(context, message, 0, true)
        }
    }

    override fun stop() {
        // Kind 12 only forwards the dismissal; other kinds log and drop the pending dialog.
        if (kind == 12) {
            (target as MainActivity).rateDismissListener.onDismiss(null)
            return
        }
        val eventValue = com.bumptech.glide.d_2.n("", "")
        val instance2 = p_2.e
        if (instance2 != null) {
            Analytics.logEvent(instance2, "Notification_Style", "action", eventValue)
        }
        (target as NotificationStyleActivity).pendingDialog = null
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val dialog = target as SheetDialog
        // Removes the previously registered insets callback before replacing it, so the behavior
        // never holds more than one of them.
        val previous = dialog.edgeCallback
        if (previous != null) {
            dialog.behavior.removeBottomSheetCallback(previous)
        }
        val sheetCallback = InsetsSheetCallback(dialog.bottomSheet, insets)
        dialog.edgeCallback = sheetCallback
        sheetCallback.setWindow(dialog.window)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        val current = dialog.edgeCallback
        if (current != null) {
            behavior.addBottomSheetCallback(current)
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    fun createResponse(): Response {
        // Builds a response from a map snapshot of the target and attaches fresh, empty extras.
        val map = (target as MapSource).toMap()
        val extras = ResponseExtras()
        val response = Response(map)
        response.extras = extras
        return response
    }

    override fun onContinueLoadingRequested(loader: SequenceableLoader) {
        val period = target as HlsPeriod
        period.callback.onContinueLoadingRequested(period)
    }

    fun closeAdOverlay() {
        val host = (target as AdLoader3).overlay as FullScreenAdHost?
        if (host != null) {
            val controller = host.controller
            controller.stopTimer()
            controller.setFinished(true)
            val activityRef: Reference<*>? = controller.activityRef
            if (activityRef != null) {
                val activity = activityRef.get() as Activity?
                if (activity != null) {
                    controller.stopTimer()
                    controller.removeViews(activity)
                    controller.viewList.clear()
                    controller.attached = false
                }
            }
        }
    }

    override fun skip(l: Long): Long {
        val bBuffer = target as ByteBuffer
        // Clamps to the bytes left. Asked to skip 25 with 10 remaining, it advances 10 and returns
        // 10.
        val iMin = Math.min(bBuffer.remaining().toLong(), l).toInt()
        bBuffer.position(bBuffer.position() + iMin)
        return iMin.toLong()
    }

    override fun onFailure(e: Exception) {
        // Kind 14 reports false to a result callback. Other kinds release the latch, which
        // onSuccess and onCanceled also do, so a waiter is freed on any outcome.
        if (kind == 14) {
            (target as ResultCallback).onResult(false)
            return
        }
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun onSuccess(o: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun encode(o: Any?, file: File?, options: EncodeOptions?): Boolean {
        val stream = o as InputStream
        val pool = target as ArrayPool
        // Borrows a 64 KiB buffer from the pool, and every exit path below puts it back.
        val bArrayWithBuffer = pool.get(65536, ByteArray::class.java) as ByteArray
        return try {
            val fileOutputStream = FileOutputStream(file)
            try {
                while (true) {
                    // Copies until read returns -1, writing only the bytes actually read each
                    // time.
                    val len = stream.read(bArrayWithBuffer)
                    if (len == -1) {
                        break
                    }
                    fileOutputStream.write(bArrayWithBuffer, 0, len)
                }
                fileOutputStream.close()
                try {
                    fileOutputStream.close()
                } catch (unused: IOException) {
                }
                pool.put(bArrayWithBuffer)
                true
            } catch (e: IOException) {
                Log.isLoggable("StreamEncoder", 3)
                try {
                    fileOutputStream.close()
                } catch (unused2: IOException) {
                }
                pool.put(bArrayWithBuffer)
                false
            } catch (th: Throwable) {
                try {
                    fileOutputStream.close()
                } catch (unused3: IOException) {
                }
                pool.put(bArrayWithBuffer)
                throw th
            }
        } catch (e2: IOException) {
            Log.isLoggable("StreamEncoder", 3)
            pool.put(bArrayWithBuffer)
            false
        }
    }

    fun hideKeyboard() {
        // A null target makes this a no-op.
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    override fun onNameChanged(s: String) {
    }

    override fun getUInt8(): Short {
        val buffer = target as ByteBuffer
        if (buffer.remaining() < 1) {
            throw EndOfStreamException()
        }
        // Masks the signed byte into 0..255, so the byte -1 reads as 255. An empty buffer throws
        // EndOfStreamException instead.
        return (buffer.get().toInt() and 0xff).toShort()
    }

    override fun toString(): String = when (kind) {
        // Only kind 9 builds its text from the target, which must then be a String.
        9 -> kotlin.jvm.internal.i_2.i(StringBuilder(), target as String, "")
        else -> super.toString()
    }

    override fun onPaidEvent(value: AdValue) {
        val source = target as PaidEventSource
        val context = source.context
        val adapter = source.adapter as com.obrobex.admob.AdmobBanner
        // Passes the banner's ad unit id, its loaded ad source name (empty when any part of the
        // response chain is null), a fixed adapter label and the "common_config" extra.
        com.obrobex.admob.AdmobHelper.logPaidEvent(
            context,
            value,
            adapter.adUnitId,
            adapter.adView.responseInfo?.loadedAdapterResponseInfo?.adSourceName
            ?: "",
            "AdmobBanner",
            adapter.config.extras.getString("common_config")
        )
    }

    override fun read(i1: Int, bs: ByteArray): Int {
        val buffer = target as ByteBuffer
        // Copies at most i1 bytes into the start of bs. A result of -1 means nothing was copied,
        // which also happens when i1 is 0.
        val min = Math.min(i1, buffer.remaining())
        if (min == 0) {
            return -1
        }

        buffer.get(bs, 0, min)
        return min
    }

    fun isConnected(): Boolean {
        val connection = (target as zabe).d
        return connection != null && connection.c()
    }

    fun destroyAd(context: Context) {
        val adapter: AdPresenter? = (target as AdLoader3).currentAd as AdapterBase?
        if (adapter != null) {
            adapter.destroy(context)
        }
    }

    override fun build(factory: MultiLoaderFactory): ModelLoader {
        // Asks the factory for a Uri-to-AssetFileDescriptor loader and wraps it with the target
        // Resources.
        val loader = factory.build(Uri::class.java, AssetFileDescriptor::class.java)
        return ResourceLoader(target as Resources, loader)
    }

    override fun zza(): Any {
        // Each call builds a new LocalStore from the context of the source's holder.
        val context = ((target as ContextSource).holder as ContextHolder).context
        return LocalStore(context)
    }
}
