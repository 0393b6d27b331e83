package interstitial

import adrequest.AdRequestList
import adwork.AdWorkItem
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import splashad.SplashAdListener

/**
 * Loads one interstitial through [requestList], unit after unit until one fills; a unit that fails
 * moves on to the next, the end of the list or the [timeoutTask] ends the load as failed.
 * [format] is the ad format (0 = interstitial).
 */
class InterstitialLoader(@JvmField val format: Int) {
    @JvmField var timeoutTask: Runnable? = null
    @JvmField var activity: Activity? = null
    // Loaded ahead of its showing (the splash loads while its progress runs)
    @JvmField var preload = false
    @JvmField var requestIndex = 0
    @JvmField var listener: SplashAdListener? = null
    @JvmField var requestList: AdRequestList? = null
    @JvmField var loadedAd: InterstitialAd? = null

    private val handler = Handler(Looper.getMainLooper())
    private var finished = false

    /** The next request of the list, or null at its end. */
    fun nextRequest(): AdRequestList.Request? {
        val list = requestList ?: return null
        return if (requestIndex < list.size) list[requestIndex++] else null
    }

    fun load(request: AdRequestList.Request?) {
        if (finished) return
        if (request == null) {
            onLoadFailed(AdWorkItem("No ad request left.", 9))
            return
        }
        val context = activity?.applicationContext ?: run {
            onLoadFailed(AdWorkItem("No activity to load for.", 9))
            return
        }
        if (requestIndex == 1) timeoutTask?.let { handler.postDelayed(it, TIMEOUT_MS) }
        InterstitialAd.load(context, request.source.unitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                if (finished) return
                finished = true
                cancelTimeout()
                loadedAd = ad
                listener?.onLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                load(nextRequest())
            }
        })
    }

    fun onLoadFailed(error: AdWorkItem) {
        if (finished) return
        finished = true
        cancelTimeout()
        listener?.onFailed(error.message)
    }

    fun cancelTimeout() {
        timeoutTask?.let { handler.removeCallbacks(it) }
    }

    companion object {
        const val TIMEOUT_MS = 10_000L
    }
}
