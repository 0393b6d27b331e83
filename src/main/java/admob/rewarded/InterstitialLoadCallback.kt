/*
 * Receives the result of an Ad Manager interstitial request for a PangleNativeCardAd. A failure is
 * logged and passed to the slot's listener as code 9. A success is stored on the slot, where
 * isReady and show read it.
 */
package admob.rewarded

import android.content.Context
import app.callback.TypedCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import logging.Logger2

/** Load result of an Ad Manager interstitial ([slot]): a failure moves the splash waterfall on. */
class InterstitialLoadCallback(val slot: PangleNativeCardAd, val context: Context) : AdManagerInterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val message = "${slot.tag}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
        Logger2.getInstance().log(message)
        slot.listener.showAd(context, TypedCallback(message, 9))
    }

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        // This is set before notifyLoaded, so the slot already reports ready when listeners react.
        slot.interstitialAd = ad
        Logger2.getInstance().log("${slot.tag}:onAdLoaded")
        slot.notifyLoaded(context)
    }
}
