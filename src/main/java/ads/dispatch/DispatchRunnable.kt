/*
 * Runs one of many unrelated actions chosen by an integer type, using two untyped objects, target
 * and argument. Each constructor fixes the type and the pair, and run() casts both to whatever
 * that branch expects, so a wrong pairing fails only when it runs. Types 4, 7 and 25 pass this
 * same instance on again, so target and swipeDirection carry over between runs. Type 0 also
 * changes toString; every other type uses the default.
 */
package ads.dispatch

import app.tasks.AdLoadCallback
import recreation.ActivityHook
import recreation.RecreateHelper
import app.coroutine.CoroutineLauncher
import coroutines.DispatchFailureException
import app.coroutine.InterceptingDispatcher
import coroutines.Scheduler
import coroutines.WorkItem
import font.FontCallback
import tasks.EffectType
import tasks.TaskDrainer
import consumer.Receiver
import futures.AppInstallChecker
import bitmap.BitmapListener
import app.wrapper.DelegateWrapper
import work.FetchResult
import work.RewardedAdSlot
import worker.GainAnimatorListener
import fan.FanBannerAd
import fan.FanBannerListener
import fan.FanInterstitialAd
import app.ads3.FanInterstitialListener
import fan.FanNativeBannerListener
import app.ads3.FanRewardedVideoAd
import app.ads3.FanRewardedVideoListener
import fan.InterstitialAdSlot
import drag.DragHelper
import scheduling.SessionHolder
import params.AdParams
import app.ads4.AdHolder
import image.ImageHolder
import executor.ExecutorJob
import pending.PendingEntry
import overlay.BannerAdSlot
import source.Source
import app.session2.AdCallbackListener
import model.Session
import app.callback.TypedCallback
import future.AppOpenAdSlot
import contexts.BlankContext
import logging.Logger2 as ErrorReporter
import measurement.AdConfig2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.RemoteException
import android.os.StrictMode
import android.os.SystemClock
import android.security.NetworkSecurityPolicy
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.s_2
import androidx.recyclerview.widget.v_2

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.internal.client.zzbd
import com.google.android.gms.ads.internal.client.zzek
import com.google.android.gms.ads.internal.client.zzen
import com.google.android.gms.ads.internal.client.zzq
import com.google.android.gms.ads.internal.overlay.zzm
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.util.zzj
import com.google.android.gms.ads.internal.zzf
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.ads.zzbiw
import com.google.android.gms.internal.ads.zzbyp
import com.google.android.gms.internal.ads.zzcdp
import com.google.android.gms.internal.ads.zzdxz
import com.google.android.gms.measurement.internal.zzbf
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zziv
import com.google.android.gms.measurement.internal.zzmu
import com.google.android.material.behavior.SwipeDismissBehavior

import java.lang.reflect.Method
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

import org.json.JSONException
import org.json.JSONObject

/**
 * target is a var because type 7 swaps in each next task; type and argument never change after
 * construction. Any type outside 0 through 28, including a negative one, reaches the final else
 * branch of run().
 */
class DispatchRunnable(val type: Int, var target: Any?, val argument: Any?) : Runnable {

    // Same as the primary constructor with the two objects given in the other order.
    constructor(type: Int, argument: Any?, target: Any?, swapped: Boolean) : this(type, target, argument)

    /**
     * Type 13: the slot becomes target and the listener becomes argument, matching the casts in
     * that branch.
     */
    constructor(listener: GainAnimatorListener, future: AppOpenAdSlot, name: String) : this(13, future, listener)

    /**
     * Type 4: the view becomes target so the branch can repost itself on it, and the behavior
     * becomes argument.
     */
    constructor(behavior: SwipeDismissBehavior<*>, view: View, flag: Boolean) : this(4, view, behavior)

    // The swipe direction that type 25 hands to the helper's callback.
    private var swipeDirection: Int = 0

    /**
     * Builds type 25, keeping the direction for the swipe callback.
     */
    constructor(helper: v_2, recoverAnimation: s_2, direction: Int) : this(25, recoverAnimation, helper) {
        // Only this constructor sets the direction. Instances built by the others keep 0, which
        // only type 25 would read.
        this.swipeDirection = direction
    }

    /**
     * Branches cast target and argument without checks. A null or wrongly typed value throws out
     * of run() unless a try around it in that branch catches it.
     */
    override fun run() {
        when (this.type) {
            0 -> {
                val callback = this.argument as AdConfig2
                // Blocks until the task completes. An ExecutionException hands its cause to
                // callback.fail, any other throwable is handed over as itself, and both paths
                // return before the service is touched.
                val task = this.target as InstallTask?
                try {
                    AppInstallChecker.awaitDone(task)
                } catch (e: ExecutionException) {
                    callback.fail(e.cause)
                    return
                } catch (e: Throwable) {
                    callback.fail(e)
                    return
                }
                // w() runs on the service before the flag check, on both paths below.
                val service = callback.service as zziv
                service.w()
                val enabled = (service.b as zzhj).g.I(null, zzbf.E0)
                val trigger = callback.trigger as zzmu
                val uri = trigger.a
                // When the flag from g.I is set, trigger.c is mapped to trigger.b in the
                // collection from u().H() and written back through u().B, then j is cleared, k is
                // set to 1 and the log line comes before Y(). Otherwise only j is cleared, k keeps
                // its value, and the log line follows Y().
                if (enabled) {
                    val registered = service.u().H()
                    registered.put(trigger.c, trigger.b)
                    service.u().B(registered)
                    service.j = false
                    service.k = 1
                    service.zzj().n.c("Successfully registered trigger URI", uri)
                    service.Y()
                    return
                }
                service.j = false
                service.Y()
                service.zzj().n.c("registerTriggerAsync ran. uri", uri)
                return
            }
            1 -> {
                (this.target as ActivityHook).currentToken = this.argument
            }
            2 -> {
                (this.target as Application).unregisterActivityLifecycleCallbacks(this.argument as ActivityHook)
            }
            3 -> {
                try {
                    // The reason-taking method is used when RecreateHelper found one, with FALSE
                    // and a reason string. Otherwise the fallback receives only the token and
                    // FALSE.
                    val method: Method? = RecreateHelper.reasonMethod
                    val token = this.argument
                    val receiver = this.target
                    if (method != null) {
                        method.invoke(receiver, token, java.lang.Boolean.FALSE, "AppCompat recreation")
                    } else {
                        RecreateHelper.fallbackMethod.invoke(receiver, token, java.lang.Boolean.FALSE)
                    }
                } catch (e: RuntimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses, other messages and every other Throwable, including
                    // failures of the reflective call, are swallowed.
                    if (e::class.java == RuntimeException::class.java) {
                        val message = e.message
                        if (message != null && message.startsWith("Unable to stop")) {
                            throw e
                        }
                    }
                } catch (e: Throwable) {
                }
            }
            4 -> {
                val dragHelper: DragHelper? = (this.argument as SwipeDismissBehavior<*>).a
                // Reposts itself on the view every animation frame while the drag helper keeps
                // settling. A null helper or a finished settle ends the chain.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    (this.target as View).postOnAnimation(this)
                }
            }
            5 -> {
                (this.argument as Scheduler).schedule(this.target as WorkItem?)
            }
            6 -> {
                val executorJob = this.argument as ExecutorJob
                // The policy is set on the thread running this, before the task, so network access
                // inside the task kills the process. The policy stays on that thread after the
                // task ends.
                if (executorJob.strictNetwork) {
                    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build())
                }
                // Exceptions from the task stop here and never reach the executor thread.
                try {
                    (this.target as Runnable).run()
                } catch (e: Throwable) {
                    Log.isLoggable("GlideExecutor", 6)
                }
            }
            7 -> {
                // Runs queued tasks; after 16 of them, hands the rest back to the dispatcher if it asks for it.
                var count = 0
                lateinit var limited: EffectType
                lateinit var dispatcher: InterceptingDispatcher
                // Example: task 1 runs, task 2 is fetched and count becomes 1. This repeats until
                // task 16 runs and task 17 is fetched with count 16. So 16 tasks run inline before
                // the first isDispatchNeeded check, and every fetch after that is checked as well.
                // A failing task goes to reportUncaught, and the loop carries on.
                while (true) {
                    try {
                        (this.target as Runnable).run()
                    } catch (e: Throwable) {
                        CoroutineLauncher.reportUncaught(BlankContext.instance, e)
                    }
                    // The lateinit vars are assigned on every pass before any exit, and the body
                    // runs at least once, so both are set by the time they are used below.
                    limited = this.argument as EffectType
                    val next = limited.nextTask()
                    dispatcher = limited.dispatcher
                    if (next == null) {
                        return
                    }
                    // Keeping the fetched task in target lets this same instance resume with it
                    // once handed to TaskDrainer.
                    this.target = next
                    if (++count < 16) {
                        continue
                    }
                    // A throwing isDispatchNeeded escapes run() wrapped together with dispatcher
                    // and limited.
                    val needed = try {
                        dispatcher.isDispatchNeeded(limited)
                    } catch (e: Throwable) {
                        throw DispatchFailureException(e, dispatcher, limited)
                    }
                    if (needed) {
                        break
                    }
                }
                // Reached only through the break, so target holds a fetched task that has not run
                // yet.
                TaskDrainer.dispatch(dispatcher, limited, this)
            }
            8 -> {
                // The callback is read from the wrapper when this runs, so a wrapper whose target
                // is null by then drops the typeface without error.
                val fontCallback = (this.target as DelegateWrapper).target as FontCallback?
                fontCallback?.onFontLoaded(this.argument as Typeface)
            }
            9 -> {
                (this.target as Receiver).accept(this.argument)
            }
            10 -> {
                // The listener is looked up on the holder when this runs; a null listener skips
                // delivery, and the bitmap itself may be null.
                val bitmapListener = (this.argument as ImageHolder).source as BitmapListener?
                bitmapListener?.onBitmap(this.target as Bitmap?)
            }
            11 -> {
                // The size may be null and is passed with the loader's context to zzq.a. A
                // RemoteException from the call is caught and followed only by zzo.c().
                val adSize = this.argument as zzek?
                val adLoader = this.target as AdLoader
                try {
                    val adLoaderService = adLoader.c
                    val context = adLoader.b
                    adLoaderService.zze(zzq.a(context, adSize))
                } catch (e: RemoteException) {
                    zzo.c()
                }
            }
            12 -> {
                // An IllegalStateException from the load is reported to zzbyp under the
                // "BaseAdView.loadAd" tag instead of escaping. Other exceptions propagate.
                val adRequest = this.argument as AdRequest
                val adView = this.target as BaseAdView
                try {
                    adView.a.b(adRequest.a)
                } catch (e: IllegalStateException) {
                    zzbyp.zza(adView.context).zzh(e, "BaseAdView.loadAd")
                }
            }
            13 -> {
                val listener = this.argument as GainAnimatorListener
                // get() blocks this thread until the slot completes. The finally block releases
                // the listener on every path, including the early return for a null result and
                // each caught exception.
                try {
                    val result = (this.target as AppOpenAdSlot).get() as FetchResult?
                    if (result == null) {
                        val logger = RewardedAdSlot.get()
                        val name = listener.request.name
                        logger.error()
                        return
                    }
                    val logger = RewardedAdSlot.get()
                    String.format("%s returned a %s result.", listener.request.name, result)
                    logger.debug()
                    // Only a non-null result is stored, so a null result leaves the listener's
                    // earlier value in place.
                    listener.result = result
                } catch (e: CancellationException) {
                    // Cancellation is logged at info level, and interruption or execution failure
                    // at error level. None of them is rethrown.
                    RewardedAdSlot.get().info(e)
                } catch (e: InterruptedException) {
                    RewardedAdSlot.get().error(e)
                } catch (e: ExecutionException) {
                    RewardedAdSlot.get().error(e)
                } finally {
                    listener.release()
                }
            }
            14 -> {
                val adManagerAdRequest = this.argument as AdManagerAdRequest
                val adManagerAdView = this.target as AdManagerAdView
                try {
                    // Same handling as type 12, for the AdManagerAdView and its own tag.
                    adManagerAdView.a.b(adManagerAdRequest.a)
                } catch (e: IllegalStateException) {
                    zzbyp.zza(adManagerAdView.context).zzh(e, "AdManagerAdView.loadAd")
                }
            }
            15 -> {
                val loadCallback = this.argument as AdLoadCallback
                val fanBannerAd = loadCallback.holder as FanBannerAd
                val callback = fanBannerAd.callback
                val params = this.target as AdParams?
                val activity = loadCallback.first as Activity
                val applicationContext = activity.applicationContext
                // Nothing loads once the holder is destroyed. A null params makes the !! throw,
                // and the catch below reports that like any load failure. The AdView and listener
                // get the activity's application context, and the listener also gets the activity
                // from loadCallback.first.
                try {
                    if (!fanBannerAd.destroyed) {
                        val adView = AdView(applicationContext, params!!.placementId, AdSize.BANNER_HEIGHT_50)
                        fanBannerAd.adView = adView
                        adView.loadAd(adView.buildLoadAdConfig().withAdListener(FanBannerListener(fanBannerAd, applicationContext, callback, activity)).withBid(params.bid).build())
                    }
                } catch (e: Throwable) {
                    // The error text carries the exception message and the number 9. With no
                    // callback set, only i_2.v receives the exception.
                    if (callback != null) {
                        val mediationError = TypedCallback("FanBanner:load exception, please check log " + e.message, 9)
                        callback.handleAdFailure(applicationContext, mediationError)
                    }
                    kotlin.jvm.internal.i_2.v(e)
                }
            }
            16 -> {
                val loadCallback = this.argument as AdLoadCallback
                val callback = (loadCallback.holder as FanBannerAd).callback
                if (callback != null) {
                    // The target string is appended to the text, and a null target appears as
                    // "null". The failure context is loadCallback.second.
                    val mediationError = TypedCallback("FanBanner:FAN-OB Error , " + (this.target as String?), 9)
                    callback.handleAdFailure(loadCallback.second as Context?, mediationError)
                }
            }
            17 -> {
                val loadCallback = this.argument as AdLoadCallback
                val fanInterstitialAd = loadCallback.holder as FanInterstitialAd
                val context = loadCallback.second as Context?
                val callback = fanInterstitialAd.callback
                val params = this.target as AdParams?
                try {
                    if (!fanInterstitialAd.destroyed) {
                        val interstitialAd = InterstitialAd(context, params!!.placementId)
                        fanInterstitialAd.interstitialAd = interstitialAd
                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(FanInterstitialListener(fanInterstitialAd, context, callback)).withBid(params.bid).build())
                    }
                } catch (e: Throwable) {
                    if (callback != null) {
                        val mediationError = TypedCallback("FanInterstitial:load exception, please check log " + e.message, 9)
                        callback.showAd(context, mediationError)
                    }
                    kotlin.jvm.internal.i_2.v(e)
                }
            }
            18 -> {
                val loadCallback = this.argument as AdLoadCallback
                // Mirrors type 16 for the interstitial holder, again using loadCallback.second and
                // showAd.
                val callback = (loadCallback.holder as FanInterstitialAd).callback
                if (callback != null) {
                    val mediationError = TypedCallback("FanInterstitial:FAN-OB Error , " + (this.target as String?), 9)
                    callback.showAd(loadCallback.second as Context?, mediationError)
                }
            }
            19 -> {
                val loadCallback = this.argument as AdLoadCallback
                val nativeBannerSlot = loadCallback.holder as InterstitialAdSlot
                val callback = nativeBannerSlot.callback
                val params = this.target as AdParams?
                val activity = loadCallback.second as Activity
                val applicationContext = activity.applicationContext
                // Native banner flow. The activity comes from loadCallback.second, not first as in
                // type 15, and the load config also asks for MediaCacheFlag.ALL.
                try {
                    if (!nativeBannerSlot.destroyed) {
                        val nativeBannerAd = NativeBannerAd(applicationContext, params!!.placementId)
                        nativeBannerSlot.nativeBannerAd = nativeBannerAd
                        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(FanNativeBannerListener(nativeBannerSlot, applicationContext, callback, activity)).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withBid(params.bid).build())
                    }
                } catch (e: Throwable) {
                    if (callback != null) {
                        val mediationError = TypedCallback("FanNativeBanner:load exception, please check log " + e.message, 9)
                        callback.handleAdFailure(applicationContext, mediationError)
                    }
                    // Failures here are recorded through ErrorReporter.recordException instead of
                    // i_2.v.
                    ErrorReporter.getInstance()
                    applicationContext.applicationContext
                    ErrorReporter.recordException(e)
                }
            }
            20 -> {
                val loadCallback = this.argument as AdLoadCallback
                // Unlike type 19, the failure context here comes from loadCallback.first.
                val callback = (loadCallback.holder as InterstitialAdSlot).callback
                if (callback != null) {
                    val mediationError = TypedCallback("FanNativeBanner:FAN-OB Error , " + (this.target as String?), 9)
                    callback.handleAdFailure(loadCallback.first as Context?, mediationError)
                }
            }
            21 -> {
                val loadCallback = this.argument as AdLoadCallback
                val fanRewardedVideoAd = loadCallback.holder as FanRewardedVideoAd
                val context = loadCallback.second as Context?
                val mediationListener = fanRewardedVideoAd.mediationListener
                val params = this.target as AdParams?
                try {
                    // Rewarded video flow shaped like type 17. Failures go to
                    // mediationListener.onError with loadCallback.second.
                    if (!fanRewardedVideoAd.destroyed) {
                        val rewardedVideoAd = RewardedVideoAd(context, params!!.placementId)
                        fanRewardedVideoAd.rewardedVideoAd = rewardedVideoAd
                        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(FanRewardedVideoListener(fanRewardedVideoAd, context, mediationListener)).withBid(params.bid).build())
                    }
                } catch (e: Throwable) {
                    if (mediationListener != null) {
                        val mediationError = TypedCallback("FanVideo:load exception, please check log " + e.message, 9)
                        mediationListener.onError(context, mediationError)
                    }
                    kotlin.jvm.internal.i_2.v(e)
                }
            }
            22 -> {
                val loadCallback = this.argument as AdLoadCallback
                // Mirrors type 16 for rewarded video, reporting through mediationListener.onError.
                val mediationListener = (loadCallback.holder as FanRewardedVideoAd).mediationListener
                if (mediationListener != null) {
                    val mediationError = TypedCallback("FanVideo:FAN-OB Error , " + (this.target as String?), 9)
                    mediationListener.onError(loadCallback.second as Context?, mediationError)
                }
            }
            23 -> {
                val logger = RewardedAdSlot.get()
                // The session, which may be null, is wrapped in a one-element array for
                // store.update.
                val sessions = arrayOf(this.target as Session?)
                logger.debug()
                (this.argument as SessionHolder).store.update(sessions)
            }
            24 -> {
                // argument must be a Long read from SystemClock.elapsedRealtime, so both values
                // use the same clock. Example: a start of 5000 and a current reading of 5350 pass
                // 350 under "cld_r".
                val elapsed = SystemClock.elapsedRealtime() - (this.argument as Long)
                zzf.b(this.target as zzdxz?, "cld_r", elapsed)
            }
            25 -> {
                val helper = this.argument as v_2
                val recyclerView = helper.q
                // The swipe is only finished if q is non-null with r set, the recover animation's
                // k is clear, and its view holder's position is not -1. If any check fails,
                // nothing happens and the instance is not reposted.
                if (recyclerView != null && recyclerView.r) {
                    val recoverAnimation = this.target as s_2
                    if (!recoverAnimation.k) {
                        val viewHolder = recoverAnimation.e
                        if (viewHolder.absoluteAdapterPosition != -1) {
                            val itemAnimator = helper.q.getItemAnimator()
                            // When the item animator's f() is true, the scan is skipped and the
                            // post below retries later.
                            if (itemAnimator == null || !itemAnimator.f()) {
                                val animations = helper.p
                                val size = animations.size
                                var index = 0
                                while (true) {
                                    if (index >= size) {
                                        // Nothing is animating any more: the swipe is finished
                                        // and the helper's callback is told of it.
                                        helper.m.onSwiped(viewHolder, swipeDirection)
                                        return
                                    }
                                    // The first entry in p with l clear stops the scan. The swipe
                                    // completes only when every entry has l set or p is empty.
                                    // Example: with two entries flagged true then false, the scan
                                    // breaks at index 1 and the instance reposts.
                                    if (!(animations[index] as s_2).l) {
                                        break
                                    }
                                    index++
                                }
                            }
                            // Try again once the running animations are done.
                            helper.q.post(this)
                        }
                    }
                }
            }
            26 -> {
                val adOverlay = this.target as zzen
                // The unwrapped object is cast to View, and the result, which may be null, goes to
                // target's l.addView.
                val view = ObjectWrapper.l0(this.argument as IObjectWrapper?) as View?
                adOverlay.l.addView(view)
            }
            // The drawable, which may be null, becomes the background of the window reached
            // through the slot's overlay.
            27 -> {
                ((this.target as BannerAdSlot).overlay as zzm).a.window.setBackgroundDrawable(this.argument as BitmapDrawable?)
            }
            28 -> {
                // currentValue is read again for each entry, so later entries can see a value
                // changed by earlier dispatches. An empty list does nothing.
                for (entry in this.target as ArrayList<PendingEntry>) {
                    val value = (this.argument as Source).currentValue
                    entry.value = value
                    entry.dispatch(entry.key, value)
                }
            }
            else -> {
                // Every type not matched above runs this branch. Each preference read falls back
                // to the field's current value, so a missing key leaves that field unchanged.
                val manager = this.target as zzj
                val context = this.argument as Context
                val preferences = context.getSharedPreferences("admob", 0)
                val editor = preferences.edit()
                try {
                    // Holding manager.a keeps these assignments and the final manager.o() together
                    // against other code that locks the same object. f must be set first, because
                    // every read below goes through it.
                    synchronized(manager.a) {
                        manager.f = preferences
                        manager.g = editor
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted()
                        manager.h = manager.f.getBoolean("use_https", manager.h)
                        manager.u = manager.f.getBoolean("content_url_opted_out", manager.u)
                        manager.i = manager.f.getString("content_url_hashes", manager.i)
                        manager.k = manager.f.getBoolean("gad_idless", manager.k)
                        manager.v = manager.f.getBoolean("content_vertical_opted_out", manager.v)
                        manager.j = manager.f.getString("content_vertical_hashes", manager.j)
                        manager.r = manager.f.getInt("version_code", manager.r)
                        // When both flags are on, the stored app settings are ignored and n is
                        // built from an empty string and 0 instead.
                        if (zzbiw.zzg.zze() as Boolean && zzbd.e.c.zzc()) {
                            manager.n = zzcdp("", 0L)
                        } else {
                            val settingsJson = manager.f.getString("app_settings_json", manager.n.zzd())
                            val lastUpdate = manager.f.getLong("app_settings_last_update_ms", manager.n.zzb())
                            manager.n = zzcdp(settingsJson, lastUpdate)
                        }
                        manager.o = manager.f.getLong("app_last_background_time_ms", manager.o)
                        manager.q = manager.f.getInt("request_in_session_count", manager.q)
                        manager.p = manager.f.getLong("first_ad_req_time_ms", manager.p)
                        manager.s = manager.f.getStringSet("never_pool_slots", manager.s)
                        manager.w = manager.f.getString("display_cutout", manager.w)
                        manager.B = manager.f.getInt("app_measurement_npa", manager.B)
                        manager.C = manager.f.getInt("sd_app_measure_npa", manager.C)
                        manager.D = manager.f.getLong("sd_app_measure_npa_ts", manager.D)
                        manager.x = manager.f.getString("inspector_info", manager.x)
                        manager.y = manager.f.getBoolean("linked_device", manager.y)
                        manager.z = manager.f.getString("linked_ad_unit", manager.z)
                        manager.A = manager.f.getString("inspector_ui_storage", manager.A)
                        manager.l = manager.f.getString("IABTCF_TCString", manager.l)
                        manager.m = manager.f.getInt("gad_has_consent_for_cookies", manager.m)
                        manager.E = manager.f.getBoolean("is_install_referrer_reported", manager.E)
                        try {
                            // A missing key parses as an empty JSON object. Malformed JSON leaves
                            // t unchanged and only leads to zzo.h(5).
                            manager.t = JSONObject(manager.f.getString("native_advanced_settings", "{}"))
                        } catch (e: JSONException) {
                            zzo.h(5)
                        }
                        manager.o()
                    }
                } catch (e: Throwable) {
                    // Any failure, including one raised while the lock is held, is reported under
                    // the initializeOnBackgroundThread tag and is not rethrown.
                    zzt.D.h.zzg(e, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread")
                    zze.j()
                }
            }
        }
    }

    override fun toString(): String {
        // Only type 0 builds a custom string; every other type returns Any.toString.
        if (this.type != 0) {
            return super.toString()
        }
        // The holder starts from the class's simple name. A new listener is linked after the
        // current tertiary element, becomes the new tertiary, and carries the type 0 config into
        // the holder's string.
        val adHolder = AdHolder(DispatchRunnable::class.java.simpleName, 9)
        val adCallbackListener = AdCallbackListener(10)
        (adHolder.tertiary as AdCallbackListener).next = adCallbackListener
        adHolder.tertiary = adCallbackListener
        adCallbackListener.config = this.argument as AdConfig2?
        return adHolder.toString()
    }
}
