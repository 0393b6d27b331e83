/*
 * Wraps one delegate object chosen at construction and implements many unrelated callback
 * interfaces by casting that delegate to the type each callback expects. The constructors decide
 * what the delegate is: a supplied object, a context's shared preferences, a gesture detector, or,
 * for the integer constructor, a container or handler picked by a kind code. Each method then
 * forwards to the delegate, so a method only works on an instance built around the matching type;
 * on any other instance the cast throws a ClassCastException. Apart from the delegate, the only
 * state is the two static slots in the companion.
 */
package app.library

import app.tasks.AdLoadCallback
import app.tasks.AudioEventDispatcher
import app.tasks.AudioEventTask
import app.tasks.AudioPlaybackRenderer

import app.boost.BoostType

import mediation.AdPresenter

import app.coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers

import app.audio.ManagerConfig

import app.inject.InstanceProvider

import app.slot.InterstitialAdSlot
import app.slot.SlotConfig

import app.loader.Loader
import app.loader.LoaderFactory
import app.loader.LoaderRegistry

import app.urlloader.UrlLoader


import android.os.CancellationSignal

import app.dialog2.InputDialog

import app.wrapper.DelegateWrapper

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.support.v4.media.session.p_2
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Z_2
import androidx.profileinstaller.ProfileInstallReceiver

import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.internal.client.zzfe
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.zzk
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzasc
import com.google.android.gms.internal.ads.zzash
import com.google.android.gms.internal.ads.zzbke
import com.google.android.gms.internal.ads.zzbkw
import com.google.android.gms.internal.ads.zzcen
import com.google.android.gms.internal.ads.zzfwf
import com.google.android.gms.tasks.OnSuccessListener

import java.io.Serializable
import java.lang.ref.Reference
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet
import java.util.Objects

import app.ads.AdInfo

import app.ads2.AdLoader2

import app.callback.TypedCallback

import app.billing.BillingManager
import app.billing.SubscriptionRefresher

import app.prompt.PromptManager

import app.settings.AppSettings

import app.util.ValueHolder

import app.banner.AdShowListener
import mediation.BannerHost as BannerAdManager

import app.permission.PermissionHelper

import com.bumptech.glide.load.Option
import app.profile.InstallDiagnostics
import app.adstate.AdStateListener
import app.transport.ComponentFactory
import app.purchase.PurchasesListener
import app.billingflow.BillingCallback
import app.result.ResultListener
import logging.Logger2
import app.runtime.RuntimeState
import app.tracking.ViewTracker
import app.session.TrackedSession
import analytics.Analytics
import config.MarqueeOptions
import ads.util.AdUtils as ErrorLog
import app.store.EventSchemaManager
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.accessibility.NodeProviderBridge
import com.bumptech.glide.gifdecoder.GifHeaderParser
import app.decode.Listener

import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity

open class CallbackHolder : InstanceProvider, Option.CacheKeyUpdater<Any>, LoaderFactory,
    InstallDiagnostics, BoostType, AdShowListener, AdStateListener, OnSuccessListener<Any?>,
    ComponentFactory, PurchasesListener, BillingCallback, zzfwf, CancellationSignal.OnCancelListener, ResultListener, zzbke, zzasc, mediation.MediationParams {
    /**
     * Set exactly once by whichever constructor runs; every method below casts it to the one type
     * it needs, so the runtime type of this field decides which methods can be called.
     */
    @JvmField
    val delegate: Any

    constructor(o: Any) {
        delegate = o
    }

    /**
     * Creates the delegate that matches the given kind.
     */
    constructor(capacity: Int) {
        // The kind code picks the delegate. For example, 2 gives an insertion-ordered
        // LinkedHashMap with load factor 1.0, 9 gives a four-byte buffer sized for one Int that
        // update fills, and 13 gives an empty deque that returnToPool fills. Any unlisted code,
        // such as 0, gives an empty HashSet.
        delegate = when (capacity) {
            2 -> LinkedHashMap<Any?, Any?>(5, 1.0f, false)
            7 -> DelegateWrapper(8)
            8 -> com.bumptech.glide.manager.a_2()
            9 -> ByteBuffer.allocate(4)
            13 -> {
                ArrayDeque<Any?>(0)
            }
            17 -> NodeProviderBridge(this)
            22 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28 the platform exposes Handler.createAsync directly, which builds a
                // main-looper handler whose messages are not held back by synchronization
                // barriers.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(mainLooper)
                } else {
                    // Older platforms only expose the async handler through a hidden constructor.
                    handler = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(mainLooper, null, java.lang.Boolean.TRUE)
                    } catch (e1: IllegalAccessException) {
                        // If the hidden constructor cannot be found, reached or instantiated, this
                        // falls back to an ordinary main-thread handler.
                        Handler(mainLooper)
                    } catch (e1: InstantiationException) {
                        Handler(mainLooper)
                    } catch (e1: NoSuchMethodException) {
                        Handler(mainLooper)
                    } catch (e1: InvocationTargetException) {
                        // Reflection wraps whatever the constructor threw. Unchecked exceptions
                        // and errors are rethrown as themselves, and only a checked cause is
                        // wrapped in a RuntimeException.
                        val cause = e1.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                handler
            }
            else -> HashSet<Any?>()
        }
    }

    constructor(callback: zzk) {
        // Objects.requireNonNull throws a NullPointerException at once on null, so a zzk delegate
        // is never null.
        Objects.requireNonNull(callback)
        delegate = callback
    }

    constructor(context: Context) {
        // Opens the preferences file named after the package in mode 0 (private);
        // loadSelectorPoint reads its values from here.
        delegate = context.getSharedPreferences(context.packageName, 0)
    }

    /**
     * The slot config is accepted but not stored; only the slot becomes the delegate.
     */
    constructor(slot: InterstitialAdSlot, config: SlotConfig) {
        delegate = slot
    }

    override fun zza(): Any? {
        return (delegate as ManagerConfig).value
    }

    /**
     * Writes the current wall-clock time to MarqueeOptions.lastSuccessTime first, then refreshes
     * the delegate with true.
     */
    override fun onSuccess(result: Any?) {
        val bool = result as Boolean?
        MarqueeOptions.lastSuccessTime = System.currentTimeMillis()
        (delegate as MarqueeOptions).refresh(true)
    }

    override fun zza(mediaContent: MediaContent?) {
        val zzbkwVar: zzbkw? = (delegate as NativeAdView).b
        if (zzbkwVar == null) {
            return
        }
        try {
            // Only a zzfe, which passes its a on, or null, which passes null, is forwarded. Any
            // other MediaContent is not forwarded and only produces the log message.
            if (mediaContent is zzfe) {
                zzbkwVar.zzdD(mediaContent.a)
            } else if (mediaContent == null) {
                zzbkwVar.zzdD(null)
            } else {
                zzo.a("Use MediaContent provided by NativeAd.getMediaContent")
            }
        } catch (remoteException: RemoteException) {
            // A RemoteException from the forwarding call is caught here, so it never reaches the
            // caller.
            zzo.c()
        }
    }

    override fun zza(zzasVar: zzash?) {
        (delegate as zzcen).zzd(zzasVar)
    }

    constructor(context: Context?, onGesturelistener: GestureDetector.OnGestureListener?) {
        delegate = GestureDetector(context, onGesturelistener, null)
    }

    fun lookupHandler(i: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun lookupCallback(i: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * j is a start timestamp. Subtracting it from the current time gives elapsed milliseconds:
     * with j = 1000 and the clock at 1250, 250 is reported.
     */
    override fun zzb(i: Int, j: Long, str: String?) {
        (delegate as zzk).h.zzf(i, System.currentTimeMillis() - j, str)
    }

    override fun zza(i: Int, j: Long) {
        (delegate as zzk).h.zzb(i, System.currentTimeMillis() - j)
    }

    /**
     * Releases the banner currently shown, if there is one; with no current banner this does
     * nothing.
     */
    fun releaseAd(context: Context?) {
        val adLoader2: AdLoader2 = delegate as AdLoader2
        val bannerAdManager: AdPresenter? = adLoader2.currentBanner
        bannerAdManager?.release(context)
    }

    fun handleAdFailure(context: Context?, error: TypedCallback) {
        Logger2.getInstance()
        Logger2.log(error.toString())
        val adLoader2: AdLoader2 = delegate as AdLoader2
        // On a failed load, the pending next banner is told of the failure, not the current one. A
        // retry is then scheduled with the loader's next retry delay, so loading continues.
        val bannerAdManager: AdPresenter? = adLoader2.nextBanner
        bannerAdManager?.onLoadFailed(context, error.toString())
        adLoader2.scheduleRetry(adLoader2.nextRetryDelay())
    }

    /**
     * Makes the pending banner the current one and restarts view tracking for the given view.
     * Nothing happens while the loader has no tracker.
     */
    fun showBannerAd(context: Context, view: View?, adInfo: AdInfo?) {
        val adLoader2: AdLoader2 = delegate as AdLoader2
        if (adLoader2.tracker != null) {
            val currentBanner: BannerAdManager? = adLoader2.currentBanner
            // The old banner is torn down only when it differs from the incoming one, so showing
            // the same banner again does not detach it. Its view's parent is emptied before the
            // detach.
            if (currentBanner != null && currentBanner !== adLoader2.nextBanner) {
                val adView: View? = adLoader2.bannerView
                if (adView != null) {
                    val parent = adView.parent as ViewGroup?
                    parent?.removeAllViews()
                }
                // context must be an Activity on this path, or the cast throws.
                adLoader2.currentBanner.detach(context as Activity)
            }
            val nextBanner: BannerAdManager? = adLoader2.nextBanner
            adLoader2.currentBanner = nextBanner
            nextBanner?.attach(context)
            // Showing a banner cancels any retry that handleAdFailure scheduled.
            adLoader2.cancelRetry()
            try {
                if (view is ViewGroup) {
                    // Keeps focus out of the ad's child views. Any failure here is only printed
                    // and does not stop the swap.
                    view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            val interstitialController: ViewTracker = adLoader2.tracker
            val session: TrackedSession = interstitialController.session
            // The session is reset and its timers stopped before the new timestamps are set, so
            // tracking of the new view starts from a clean state.
            session.started = false
            session.resetState()
            session.stopTimers()
            // Timestamps are kept strictly increasing.
            var startedAt = System.currentTimeMillis()
            val lastStart = PermissionHelper.lastRequestTime
            // Example: if the stored time is 5000 and the clock also reads 5000, startedAt becomes
            // 5001. updatedAt below then becomes at least 5002, so it always comes after
            // startedAt.
            if (startedAt > lastStart) {
                PermissionHelper.lastRequestTime = startedAt
            } else {
                startedAt = lastStart + 1L
                PermissionHelper.lastRequestTime = startedAt
            }
            session.startedAt = startedAt
            var updatedAt = System.currentTimeMillis()
            val lastUpdate = PermissionHelper.lastRequestTime
            if (updatedAt > lastUpdate) {
                PermissionHelper.lastRequestTime = updatedAt
            } else {
                updatedAt = lastUpdate + 1L
                PermissionHelper.lastRequestTime = updatedAt
            }
            session.updatedAt = updatedAt
            session.view = view
            val activityRef: Reference<*>? = session.activityRef
            // Prefers the activity the session already references. Only when that reference is
            // missing or cleared does it fall back to the context, which gives null if the context
            // is not an Activity.
            var activity: Activity? = if (activityRef != null) activityRef.get() as Activity? else null
            if (activity == null) {
                activity = if (context is Activity) context else null
            }
            session.attach(activity)
            // Remembered so that the next swap can empty this view's parent.
            adLoader2.bannerView = view
        }
    }

    /**
     * Logs the sink error, then posts an AudioEventTask with argument 4 to the dispatcher's
     * handler. With no handler, the error is only logged.
     */
    fun reportSinkError(exc: Exception) {
        ErrorLog.logError("Audio sink error", exc)
        val eventDispatcher: AudioEventDispatcher = (delegate as AudioPlaybackRenderer).eventDispatcher
        val handler: Handler? = eventDispatcher.handler
        handler?.post(AudioEventTask(eventDispatcher, exc, 4))
    }

    /**
     * Feeds the key bytes and then the Int's four big-endian bytes into the digest. A null value
     * adds nothing at all, not even the key bytes.
     */
    override fun update(bArr: ByteArray, obj: Any, messageDigest: MessageDigest) {
        val num = obj as Int?
        if (num == null) {
            return
        }
        messageDigest.update(bArr)
        // The one shared buffer is rewound and filled under its own lock, so concurrent callers
        // cannot overwrite each other's value before array() is read. For example, 1 gives the
        // bytes 00 00 00 01.
        synchronized(delegate as ByteBuffer) {
            delegate.position(0)
            messageDigest.update(delegate.putInt(num).array())
        }
    }

    override fun onCancel() {
        (delegate as Z_2).a()
    }

    /**
     * Collects product IDs from purchases whose state is 1, keeping each ID once in first-seen
     * order, and persists them only when they differ from the manager's stored list.
     */
    override fun onPurchasesLoaded(list: ArrayList<*>) {
        val list2: ArrayList<String> = ArrayList()
        for (item in list) {
            val purchase: Purchase = item as Purchase
            if (purchase.purchaseState == 1) {
                for (str: String in purchase.products) {
                    if (!list2.contains(str)) {
                        list2.add(str)
                    }
                }
            }
        }
        val billingManager: BillingManager = (delegate as DelegateWrapper).value as BillingManager
        for (productId in list2) {
        }
        val storedIds = billingManager.storedPurchases
        // A size mismatch already counts as a change. Otherwise the lists are compared position by
        // position, so the same IDs in a different order also count as changed.
        var storedIdsNeedUpdate = storedIds.size != list2.size
        if (!storedIdsNeedUpdate) {
            for (i in 0 until storedIds.size) {
                if (storedIds[i] != list2[i]) {
                    storedIdsNeedUpdate = true
                    break
                }
            }
        }
        if (storedIdsNeedUpdate) {
            billingManager.storeProductIds(list2)
            // The in-memory list is replaced in place after persisting, so it matches what was
            // stored.
            storedIds.clear()
            storedIds.addAll(list2)
        }
        val backgroundDispatcher = Dispatchers.Default
        // Launches a SubscriptionRefresher on the main dispatcher within the billing manager's
        // scope on every call, whether or not the IDs changed.
        CoroutineLauncher.launch(
            billingManager.coroutineScope,
            Dispatchers.Main,
            SubscriptionRefresher(billingManager, null),
            2
        )
    }

    override fun onBillingError(message: String?) {
        delegate as DelegateWrapper
    }

    /**
     * Records in the activity's settings that the ad was shown, then stores the result of d_2.v
     * for the activity in RuntimeState.current.
     */
    override fun onAdShowSucceeded() {
        val holder = AppSettings.holder
        val mainActivity: MainActivity = delegate as MainActivity
        holder.get(mainActivity).adShown = true
        RuntimeState.current = com.bumptech.glide.d_2.v(mainActivity)
    }

    /**
     * Unlike a successful show, a failed show also clears the shared AdLoadCallback's loaded ad,
     * its listeners and the active request, so the next load starts empty.
     */
    override fun onAdShowFailed() {
        val holder = AppSettings.holder
        val mainActivity: MainActivity = delegate as MainActivity
        holder.get(mainActivity).adShown = false
        RuntimeState.current = com.bumptech.glide.d_2.v(mainActivity)
        val adLoadCallback = AdLoadCallback.getInstance()
        adLoadCallback.loadedAd = null
        adLoadCallback.loadListener = null
        adLoadCallback.showListener = null
        AdLoadCallback.activeRequest = null
    }

    /**
     * Clears the same ad state as a failed show, dismisses the prompt dialog and resets
     * dismissFlag, which onAdShowing set. A permission request deferred while the ad was visible
     * runs now, and only once, because pendingFlag is cleared first.
     */
    override fun onAdDismissed() {
        val mainActivity: MainActivity = delegate as MainActivity
        RuntimeState.current = com.bumptech.glide.d_2.v(mainActivity)
        val adLoadCallback = AdLoadCallback.getInstance()
        adLoadCallback.loadedAd = null
        adLoadCallback.loadListener = null
        adLoadCallback.showListener = null
        AdLoadCallback.activeRequest = null
        PromptManager.dismissDialog(false)
        mainActivity.dismissFlag = false
        if (mainActivity.pendingFlag) {
            mainActivity.pendingFlag = false
            mainActivity.requestRequiredPermissions()
        }
    }

    override fun onAdShowing() {
        (delegate as MainActivity).dismissFlag = true
    }

    /**
     * Builds a new EventSchemaManager on every call, from the context held in the delegate and the
     * current schema version.
     */
    override fun get(): Any? {
        val context = (delegate as ValueHolder).value as Context?
        val intValue: Int = EventSchemaManager.schemaVersion
        return EventSchemaManager(context, "com.google.android.datatransport.events", intValue)
    }

    override fun onAdClicked() {}
    /**
     * Reads X and Y under keys built from the prefix; for example, prefix "EQ" reads
     * "EQ_SELECTOR_X". Each coordinate falls back to the given point's value on its own when its
     * key is missing, and a null prefix gives keys starting with "null".
     */
    fun loadSelectorPoint(str: String?, point: Point): Point {
        return Point(
            (delegate as SharedPreferences).getInt(str + "_SELECTOR_X", point.x),
            delegate.getInt(str + "_SELECTOR_Y", point.y)
        )
    }

    /**
     * The registry is not consulted; each call returns a new UrlLoader over the same wrapper
     * delegate.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return UrlLoader(delegate as DelegateWrapper)
    }

    fun performNodeAction(i: Int, i2: Int, bundle: Bundle?): Boolean {
        return false
    }

    /**
     * Every code is passed through unchanged as the receiver's result code.
     */
    override fun onResult(i: Int, serializable: Serializable?) {
        if (i == 6 || i == 7 || i == 8) {
            val th: Throwable? = serializable as Throwable?
        }
        (delegate as ProfileInstallReceiver).setResultCode(i)
    }

    fun showPresetDialog(position: Int, mode: Int) {
        val editActivity: EqEditActivity = delegate as EqEditActivity
        // position must be a valid index into the model list, because the list is indexed
        // directly. Presets that are not custom return here, so only custom presets reach the
        // dialog.
        if (!editActivity.eqDataMg.equalizerModelList[position].custom) return
        if (mode == 1) {
            val label: String = com.bumptech.glide.d_2.n("", "")
            val application: XBoosterApplication? = p_2.e
            // The analytics event is logged only when the application object is available;
            // otherwise the dialog still opens.
            if (application != null) {
                Analytics.logEvent(
                    application, "EQ_Edit",
                    "action",
                    label
                )
            }
        } else {
            val label: String = com.bumptech.glide.d_2.n("", "")
            val application: XBoosterApplication? = p_2.e
            if (application != null) {
                Analytics.logEvent(
                    application, "EQ_Edit",
                    "action",
                    label
                )
            }
        }
        val models = editActivity.eqDataMg.equalizerModelList
        // getModel can return null, in which case the dialog starts with an empty name.
        val oldName: String = editActivity.eqDataMg.getModel(position)?.presetName ?: ""
        // The listener keeps the position, the mode and the activity for use when the user saves.
        val onSave = Listener(position, mode, editActivity)
        editActivity.loadingDialog = InputDialog(
            editActivity,
            models, R.string.save,
            oldName, R.string.save, onSave
        )
    }

    /**
     * Clears the parser before queueing it, so a reused parser carries nothing from its last
     * decode. Synchronized on this holder so that concurrent returns do not interleave on the
     * deque.
     */
    @Synchronized
    fun returnToPool(parser: GifHeaderParser) {
        parser.clear()
        (delegate as ArrayDeque<Any?>).offer(parser)
    }

    companion object {
        /**
         * Volatile, so a value written from one thread is seen by readers on other threads.
         */
        @Volatile
        @JvmField
        var instance: CallbackHolder? = null

        @JvmField
        var sharedInstance: CallbackHolder? = null
    }
}
