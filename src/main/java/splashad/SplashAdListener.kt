package splashad

import admanager.AdManagerHolder
import android.util.Log
import com.google.android.gms.ads.interstitial.InterstitialAd

/** Tells the splash ad manager how the splash interstitial load ended. */
class SplashAdListener(private val manager: AdManagerHolder.SplashAdManager) {
    fun onLoaded(ad: InterstitialAd) {
        manager.onAdLoaded(ad)
    }

    fun onFailed(message: String) {
        Log.i("SplashAd", "load failed: $message")
        manager.onLoadFailed()
    }
}
