package admanager

import android.app.Activity
import android.content.Context
import app.ads.timing.AdDisplayTracker
import com.google.android.gms.ads.interstitial.InterstitialAd
import interstitial.InterstitialLoader
import java.lang.ref.WeakReference
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/** Holds the splash interstitial's manager, one per process ([holder].r()). */
object AdManagerHolder {
    @JvmField
    val holder = this

    private val manager = SplashAdManager()

    fun r(): SplashAdManager = manager

    /**
     * The splash interstitial: its load ([interstitialLoader], [isLoading], [loadStartTime]), the
     * splash waiting for it ([activityRef], [splashRequested]) and its showing.
     */
    class SplashAdManager : AdDisplayTracker() {
        @JvmField var activityRef: WeakReference<Activity>? = null
        @JvmField var isLoading = false
        @JvmField var splashRequested = false
        @JvmField var loadStartTime = 0L
        @JvmField var interstitialLoader: InterstitialLoader? = null
        private var loadFailed = false
        private var loadedAd: InterstitialAd? = null

        /** The ad was handed to a screen by [show] and no newer ad has loaded since. */
        @JvmField var showing = false

        override fun tag(): String = "SplashInterstitial"

        /** A splash still waits for its ad. */
        fun isPending(): Boolean = splashRequested

        /** Shows the loaded ad over [activity] (the privacy screen takes over a waiting splash's ad). */
        fun show(activity: Activity) {
            activityRef = WeakReference(activity)
            showing = loadedAd != null
            showAd()
        }

        fun isLoadTimeout(): Boolean =
            isLoading && System.currentTimeMillis() - loadStartTime >= InterstitialLoader.TIMEOUT_MS

        fun cancelTimeout() {
            interstitialLoader?.cancelTimeout()
        }

        fun hasLoadFailed(): Boolean = loadFailed

        fun isAdReady(context: Context): Boolean = loadedAd != null

        fun onAdLoaded(ad: InterstitialAd) {
            showing = false
            isLoading = false
            loadFailed = false
            loadedAd = ad
        }

        fun onLoadFailed() {
            isLoading = false
            loadFailed = true
        }

        /** Shows the loaded ad on the waiting splash; the ad is used once. */
        fun showAd() {
            val activity = activityRef?.get() ?: return
            val ad = loadedAd ?: return
            loadedAd = null
            if (activity is SplashActivity) activity.isAdShown = true
            ad.show(activity)
        }

        companion object {
            @JvmStatic
            fun getInstance(): SplashAdManager = AdManagerHolder.r()
        }

        /** The splash stops waiting for its ad and goes on to its next screen. */
        fun finishSplash(activity: Activity) {
            splashRequested = false
            if (activity is SplashActivity && !activity.isFinishing && !activity.isDestroyed) activity.proceed()
        }
    }
}
