/*
 * Routes the result of an ad network's setup to one of several ad loads, and also serves as a
 * serial task queue and as an analytics event waiter, depending on the port value fixed at
 * construction. The five-argument constructor fills owner, target, lock and state for
 * onInitResult. That method reads them, per port, as the request, the host activity, the failure
 * callback and the Context. The TimeUnit constructor sets port 7 for logEventAndWait and
 * onAppEvent, which share a CountDownLatch through state. The ExecutorService constructor sets
 * port 8 for enqueue and enqueueWithFallback, which chain work onto the Task held in target.
 */
package app.ads6

import android.os.Bundle
import android.util.Log
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.manager.a_2
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.inmobi.ads.InMobiInterstitial
import d4.InitRunnable
import callback.CallbackHolder
import app.callback.TypedCallback
import app.session2.DelegatingListener
import ad.parser.ChangeCallback
import ads3.BannerLoadListener
import ads3.InMobiRequest
import ads3.InterstitialLoadListener
import ads3.InterstitialRequest
import ads3.NativeLoadListener
import ads3.NativeRequest
import ads3.AppOpenLoadListener
import ads3.AppOpenRequest
import ads3.PangleRewardLoadListener
import ads3.PangleRewardedAdapter
import logging.Logger2
import app.library.CallbackHolder as AdLoadCallback
import x5.AnalyticsEventLogger
import x5.AppEventListener
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * All four fields are typed Any?, and each port reads them as different types, so a wrong
 * combination fails only at the cast inside the method that uses it.
 */
class AdLoader2 : InitResultListener, AnalyticsEventLogger, AppEventListener {

    /**
     * By port, owner holds the request, listener or executor; target holds the activity, Task or
     * TimeUnit; lock holds the failure callback or a plain monitor object; and state holds the
     * Context, the pending latch or a ThreadLocal.
     */
    val owner: Any?
    var target: Any?
    val lock: Any?
    var state: Any?

    // Selects the role of this instance and how the other fields are read
    val port: Int

    /**
     * Values are stored as given, without checks; for ports 0 to 5 the caller must pass the exact
     * types that onInitResult casts to.
     */
    constructor(
        owner: Any?,
        target: Any?,
        lock: Any?,
        state: Any?,
        port: Int
    ) {
        this.owner = owner
        this.target = target
        this.lock = lock
        this.state = state
        this.port = port
    }

    /**
     * Port 7: lock is a fresh private monitor, and state starts null, meaning no event is being
     * awaited.
     */
    constructor(
        listener: DelegatingListener,
        timeUnit: TimeUnit
    ) : this(
        owner = listener,
        target = timeUnit,
        lock = Any(),
        state = null,
        port = 7
    )

    /**
     * Port 8: target starts as the Task returned by Tasks.e(null), which is the head of the chain
     * that enqueue extends, and state holds a ThreadLocal.
     */
    constructor(
        scheduler: ExecutorService
    ) : this(
        owner = scheduler,
        target = Tasks.e(null),
        lock = Any(),
        state = ThreadLocal<Any?>(),
        port = 8
    ) {
        // The InitRunnable is handed to the scheduler from inside the constructor, so it may run
        // before the caller has received this instance.
        scheduler.execute(InitRunnable(this, 23))
    }

    override fun onInitResult(
        success: Boolean
    ) {
        // Each case reports either a load or a failure and then returns; any port other than 0, 2,
        // 3, 4 or 5 reaches the rewarded branch at the end.
        when (port) {
            0 -> {
                val listener = owner as GainAnimatorListener
                if (success) {
                    val placementId = listener.placementId
                    // The application Context comes from the host activity and is also the Context
                    // handed to the load callback if the load throws.
                    val ctx = (target as FragmentActivity).applicationContext
                    try {
                        val app = ctx.applicationContext
                        // A placement id such as "123" becomes 123L, while a non-numeric id such
                        // as "abc" throws here and is reported through loadCallback below.
                        val ptr = placementId.toLong()
                        val cb = AppOpenAdSlot(ctx, listener)
                        val interstitialAd = InMobiInterstitial(app, ptr, cb)
                        // The ad is stored on the listener before load() is called, so it is
                        // already set when loading starts.
                        listener.interstitialAd = interstitialAd
                        interstitialAd.load()
                    } catch (e: Throwable) {
                        kotlin.jvm.internal.i_2.v(e)
                        // If loadCallback is null, the exception produces no callback report.
                        listener.loadCallback?.onLoadFailed(
                            ctx,
                            TypedCallback("${listener.tag}:loadAd exception ${e.message}}", 9)
                        )
                    }
                } else {
                    // On failed setup, the callback stored in lock is used instead of
                    // listener.loadCallback, with the Context in state; a tag of "X" yields the
                    // message "X: init failed".
                    val callback = TypedCallback("${listener.tag}: init failed", 9)
                    (lock as ChangeCallback).onLoadFailed(state as Context, callback)
                    val logger = Logger2.getInstance()
                    kotlin.jvm.internal.i_2.u(StringBuilder(), listener.tag, ": init failed", logger)
                }
                return
            }
            2 -> {
                val request = owner as InMobiRequest
                if (success) {
                    val placementId = request.placementId
                    val activity = target as Activity
                    val ctx = activity.applicationContext
                    try {
                        // Fixed 320x50 banner size; the listener receives the request together
                        // with both the activity and its application Context.
                        PAGBannerAd.loadAd(
                            placementId,
                            PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50),
                            BannerLoadListener(request, activity, ctx)
                        )
                    } catch (e: Throwable) {
                        kotlin.jvm.internal.i_2.v(e)
                        request.loadCallback?.handleAdFailure(
                            ctx,
                            TypedCallback("${request.tag}:loadAd exception ${e.message}}", 9)
                        )
                    }
                } else {
                    // As in port 0, a failed setup is reported to the callback in lock, with state
                    // as the Context.
                    val callback = TypedCallback("${request.tag}: init failed", 9)
                    (lock as AdLoadCallback).handleAdFailure(state as Context, callback)
                    val logger = Logger2.getInstance()
                    kotlin.jvm.internal.i_2.u(StringBuilder(), request.tag, ": init failed", logger)
                }
                return
            }
            3 -> {
                val request = owner as InterstitialRequest
                if (success) {
                    val placementId = request.placementId
                    val activity = target as SplashActivity
                    val ctx = activity.applicationContext
                    try {
                        // No request options are set; results go to InterstitialLoadListener,
                        // which also gets the splash activity.
                        PAGInterstitialAd.loadAd(
                            placementId,
                            PAGInterstitialRequest(),
                            InterstitialLoadListener(request, ctx, activity)
                        )
                    } catch (e: Throwable) {
                        kotlin.jvm.internal.i_2.v(e)
                        // Both the exception path and the failed-setup path of this port report
                        // through showAd.
                        request.loadCallback?.showAd(
                            ctx,
                            TypedCallback("${request.tag}:loadAd exception ${e.message}}", 9)
                        )
                    }
                } else {
                    val callback = TypedCallback("${request.tag}: init failed", 9)
                    (lock as TypedCallback).showAd(state as Context, callback)
                    val logger = Logger2.getInstance()
                    kotlin.jvm.internal.i_2.u(StringBuilder(), request.tag, ": init failed", logger)
                }
                return
            }
            4 -> {
                val request = owner as NativeRequest
                if (success) {
                    val hostActivity = target as Activity
                    val ctx = hostActivity.applicationContext
                    try {
                        // Native ads pass the placement id straight from the request, with default
                        // request options.
                        PAGNativeAd.loadAd(
                            request.placementId,
                            PAGNativeRequest(),
                            NativeLoadListener(request, ctx, hostActivity)
                        )
                    } catch (e: Throwable) {
                        kotlin.jvm.internal.i_2.v(e)
                        request.loadCallback?.handleAdFailure(
                            ctx,
                            TypedCallback("${request.tag}:loadAd exception ${e.message}}", 9)
                        )
                    }
                } else {
                    val callback = TypedCallback("${request.tag}: init failed", 9)
                    (lock as AdLoadCallback).handleAdFailure(state as Context, callback)
                    val logger = Logger2.getInstance()
                    kotlin.jvm.internal.i_2.u(StringBuilder(), request.tag, ": init failed", logger)
                }
                return
            }
            5 -> {
                val request = owner as AppOpenRequest
                if (success) {
                    val placementId = request.placementId
                    val activity = target as SplashActivity
                    val ctx = activity.applicationContext
                    try {
                        val pagRequest = PAGAppOpenRequest().apply {
                            // The timeout is taken from the request, so each app-open request
                            // carries its own limit.
                            setTimeout(request.timeout)
                        }
                        PAGAppOpenAd.loadAd(
                            placementId,
                            pagRequest,
                            AppOpenLoadListener(request, ctx, activity)
                        )
                    } catch (e: Throwable) {
                        kotlin.jvm.internal.i_2.v(e)
                        request.loadCallback?.showAd(
                            ctx,
                            TypedCallback("${request.tag}:loadAd exception ${e.message}}", 9)
                        )
                    }
                } else {
                    val callback = TypedCallback("${request.tag}: init failed", 9)
                    (lock as TypedCallback).showAd(state as Context, callback)
                    val logger = Logger2.getInstance()
                    kotlin.jvm.internal.i_2.u(StringBuilder(), request.tag, ": init failed", logger)
                }
                return
            }
            else -> {
                // The rewarded adapter supplies adUnitId, mediationListener and describe() where
                // the other branches use placementId, loadCallback and tag.
                val request = owner as PangleRewardedAdapter
                if (success) {
                    val placementId = request.adUnitId
                    val activity = target as FragmentActivity
                    val ctx = activity.applicationContext
                    try {
                        PAGRewardedAd.loadAd(
                            placementId,
                            PAGRewardedRequest(),
                            PangleRewardLoadListener(request, ctx, activity)
                        )
                    } catch (e: Throwable) {
                        kotlin.jvm.internal.i_2.v(e)
                        request.mediationListener?.onLoadFailed(
                            ctx,
                            TypedCallback("${request.describe()}:loadAd exception ${e.message}}", 9)
                        )
                    }
                } else {
                    val callback = TypedCallback("${request.describe()}: init failed", 9)
                    (lock as ChangeCallback).onLoadFailed(state as Context, callback)
                    val logger = Logger2.getInstance()
                    kotlin.jvm.internal.i_2.u(StringBuilder(), request.describe(), ": init failed", logger)
                }
                return
            }
        }
    }

    fun enqueue(callback: Callable<*>): Task<*> {
        // lock!! throws if lock is null; holding the lock makes reading and replacing target a
        // single step, so two concurrent calls cannot chain onto the same Task.
        synchronized(lock!!) {
            // The new work is attached to the current tail Task through f, using the executor held
            // in owner.
            val task = (target as Task<*>).f(
                owner as ExecutorService,
                CallbackHolder(callback, 13)
            )
            // target becomes a Task derived from the new one, so the next enqueue chains after
            // this call; the caller gets the new task itself, not the tail.
            target = task.f(owner, a_2())
            return task
        }
    }

    fun enqueueWithFallback(callback: Callable<*>): Task<*> {
        synchronized(lock!!) {
            // Same as enqueue, except the work is attached through h rather than f; the tail
            // update is identical.
            val task = (target as Task<*>).h(
                owner as ExecutorService,
                CallbackHolder(callback, 13)
            )
            target = task.f(owner, a_2())
            return task
        }
    }

    // Waits up to 500 units of the given TimeUnit for the analytics listener to report "_ae"
    override fun logEventAndWait(event: Bundle?) {
        synchronized(lock!!) {
            Objects.toString(event)
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            }
            // The latch is created before the event is logged, so an "_ae" report that arrives
            // during logAnalyticsEvent is still counted.
            state = CountDownLatch(1)
            (owner as DelegatingListener).logAnalyticsEvent(event)
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            }
            try {
                // A timeout and an InterruptedException end the wait the same way, and the method
                // returns normally in both cases.
                if ((state as CountDownLatch).await(500L, target as TimeUnit)) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    }
                }
            } catch (ignored: InterruptedException) {
            }
            // Clearing state makes later onAppEvent calls return at once until the next wait
            // begins.
            state = null
        }
    }

    override fun onAppEvent(name: String?, data: Bundle?) {
        // This read is outside the lock; a null state means no wait is pending, and the event is
        // dropped.
        val latch = state as CountDownLatch? ?: return
        // Only the name "_ae" releases the waiter; any other name leaves the latch unchanged.
        if ("_ae" == name) {
            latch.countDown()
        }
    }
}
