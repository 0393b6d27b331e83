package ads2

import android.app.Activity
import app.ads.timing.AdDisplayTracker
import app.billing.BillingManager
import app.ads2.AdLoader3
import app.volume.ui.AdListenerEntry
import java.lang.ref.WeakReference
import mediation.FullScreenAdapter

/**
 * The app's full-screen ad controller. An AdLoader3 runs the waterfall and reports back through
 * an AdConfigHolder/AdCacheEntry; this class decides, by AdDisplayTracker's rules, whether the
 * loaded ad may be shown: interval A (AdSettings primaryDelay) since the last ad closed, and a
 * loaded ad counts only while interval B (secondaryDelay) since its load has not passed.
 * With the ad stand-ins nothing ever loads, so it is never ready and the callers go on without it.
 */
class InterstitialAdController(@JvmField val format: Int) : AdDisplayTracker() {
    /** The AdLoader3 of the running/last waterfall; cleared when it ends. */
    @JvmField var adLoader: Any? = null
    @JvmField var isLoading = false
    /** A show was asked for while loading. */
    @JvmField var pendingShow = false
    /** The host's last ad flow showed an ad (set before complete()). */
    @JvmField var adShown = false
    /** The user watched an ad to its end; the theme screen reads and clears it. */
    @JvmField var rewarded = false

    /** When the loaded ad arrived (0 = none). Stored as interval B's base time. */
    var loadedTime: Long
        get() = lastTimeB
        set(value) {
            lastTimeB = value
        }

    val adState: AdState
        get() = when {
            adShowing -> AdState.SHOWING
            isLoading -> AdState.LOADING
            readyAd() != null -> AdState.READY
            else -> AdState.IDLE
        }

    override fun tag(): String = "FullScreenAd$format"

    private fun readyAd(): FullScreenAdapter? {
        val ad = (adLoader as AdLoader3?)?.currentAd as? FullScreenAdapter ?: return null
        if (!ad.isAdReady()) return null
        // A loaded ad older than interval B is stale.
        if (lastTimeB != 0L && isIntervalBExceeded()) return null
        return ad
    }

    fun isReady(activity: Activity): Boolean =
        !paused && !activity.isFinishing && readyAd() != null

    /** Ready, nothing else on screen, and interval A has passed since the last ad. */
    fun canShow(activity: Activity): Boolean =
        !adShowing && isReady(activity) && (lastTimeA == 0L || isIntervalAExceeded())

    fun show(activity: Activity) {
        if (!canShow(activity)) return
        val ad = readyAd() ?: return
        pendingShow = false
        adShowing = true
        adShown = true
        enableAdLoading()
        refresh()
        if (!ad.showAd(activity)) {
            applyState(false)
            adShown = false
            refresh()
            scheduleRetryA()
        }
    }

    fun setAdShown(shown: Boolean) {
        adShown = shown
    }

    /** Showing state from the ad's full-screen callbacks; closing starts interval A. */
    fun applyState(showing: Boolean) {
        if (adShowing && !showing) lastTimeA = System.currentTimeMillis()
        adShowing = showing
    }

    /** Tells the listeners whether an ad is on screen now. */
    fun refresh() {
        onVisibilityChanged(adShowing)
    }

    /** The host's ad flow is over: a shown ad counts as watched, none shown as failed. */
    fun complete() {
        if (adShown) {
            rewarded = true
            lastTimeA = System.currentTimeMillis()
        }
        notifyAdClosed(!adShown)
        adShown = false
    }

    /** The loaded ad was used or went stale. */
    fun resetState() {
        lastTimeB = 0L
        adShown = false
    }

    /** A waterfall step or the whole waterfall failed: the owners go on without an ad. */
    fun onLoadFailed() {
        resetState()
        scheduleRetryA()
    }

    /** The waterfall ended. */
    fun finishLoad() {
        isLoading = false
        refresh()
    }

    /** Premium or leaving: drops the loaded ad and the loader. */
    fun destroyLoader(activity: Activity) {
        val loader = adLoader as AdLoader3?
        loader?.currentAd?.destroy(activity)
        adLoader = null
        isLoading = false
        pendingShow = false
        resetState()
    }

    /** App-open ads (the main screen's name): on for users without premium while not paused. */
    fun isEnabled(activity: Activity): Boolean =
        !paused && !BillingManager.isPremium(BillingManager.getInstance(activity))

    /** Shows the loaded ad now, or as soon as the running load ends. */
    fun load(activity: Activity) {
        if (canShow(activity)) show(activity) else if (isLoading) pendingShow = true
    }

    // Names ActionTask and SwitchTask call (ads.AdHub.loader.r().n/o/a)
    fun n(activity: Activity): Boolean = isEnabled(activity)

    fun o(activity: Activity) = load(activity)

    fun a(listener: AdListenerEntry) = addListener(listener)

    /** The screen goes away: its listeners and the loaded ad go. */
    fun release(activity: Activity) {
        listeners.removeAll { it.owner === activity }
        destroyLoader(activity)
    }

    // The rewarded chain's names (handler2.ActionDispatcher 16/18)
    /** The loader (AdLoader3) of the running rewarded load: the same slot as [adLoader]. */
    var videoAd: Any?
        get() = adLoader
        set(value) {
            adLoader = value
        }

    var isRewarded: Boolean
        get() = rewarded
        set(value) {
            rewarded = value
        }

    /** When the running load started; kept as the tracker's third base time. */
    var requestTime: Long
        get() = lastTimeC
        set(value) {
            lastTimeC = value
        }

    /** The activity the rewarded ad is for. */
    var activityRef: WeakReference<*>?
        get() = hostRef
        set(value) {
            hostRef = value
        }

    /** The theme screen waits for the reward. */
    fun setRewardListener(listener: AdListenerEntry) = addListener(listener)

    /** The running load has gone on longer than [LOAD_TIMEOUT] ms. */
    fun isLoadTimedOut(): Boolean =
        lastTimeC != 0L && System.currentTimeMillis() - lastTimeC > LOAD_TIMEOUT

    /** Drops a show asked for earlier. */
    fun clearPending() {
        pendingShow = false
    }

    /** The user waits: the ad shows as soon as it has loaded. */
    fun showLoading() {
        pendingShow = true
        refresh()
    }

    /** Shows the loaded rewarded ad for the activity of [activityRef]. */
    fun showAd() {
        val activity = hostRef?.get() as? Activity ?: return
        val ad = (adLoader as AdLoader3?)?.currentAd as? FullScreenAdapter ?: return
        pendingShow = false
        adShowing = true
        adShown = true
        refresh()
        if (!ad.showAd(activity)) {
            applyState(false)
            adShown = false
            refresh()
        }
    }

    /** Premium users, and a load that ran out of time, get the reward as after a watched ad. */
    fun grantReward(activity: Activity) {
        hostRef = WeakReference(activity)
        isLoading = false
        pendingShow = false
        adShown = true
        complete()
    }

    /** Call sites reach the one interstitial controller through several holder names. */
    companion object {
        /** How long a rewarded load may run before the user gets the reward without it (inferred). */
        const val LOAD_TIMEOUT = 15_000L

        @JvmStatic
        val provider: Companion get() = this

        /** The user sent feedback from the quick feedback dialog (handler2.ActionDispatcher 4). */
        @JvmField
        var isFeedbacked = false

        /** Set before the app opens another app's screen, so coming back shows no app-open ad. */
        @JvmField
        var skipNextAppOpen = false

        @JvmStatic
        val appOpenAds: Companion get() = this

        @JvmStatic
        val loader: Companion get() = this

        /** A full-screen ad (of any controller) is on screen or the app left for one. */
        @JvmField
        var adShowing = false

        private val shared by lazy { InterstitialAdController(0) }

        @JvmStatic
        fun getInstance(): InterstitialAdController = shared

        @JvmStatic
        fun r(): InterstitialAdController = shared

        @JvmStatic
        fun k(): InterstitialAdController = shared

        @JvmStatic
        val lifecycleListener: Companion get() = this

        @JvmStatic
        val lifecycleHelper: Companion get() = this

        @JvmStatic
        val instanceHolder: Companion get() = this
    }
}
