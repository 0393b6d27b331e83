/*
 * Relays the load and click events of an InMobi interstitial to a GainAnimatorListener slot,
 * logging each one.
 */
package app.ads6

import android.content.Context
import app.callback.TypedCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import logging.Logger2

/** Load events of the InMobi ad that [slot] (AdLoader2 port 0) loads. */
class AppOpenAdSlot(private val context: Context, private val slot: GainAnimatorListener) : InterstitialAdEventListener() {
    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        // The ad is stored before notifyLoaded, so it is already set when that call runs.
        slot.interstitialAd = ad
        Logger2.getInstance().log(context, "${slot.tag}:onAdLoadSucceeded")
        slot.notifyLoaded(context)
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        val message = "${slot.tag}:onAdLoadFailed ${status.statusCode} ${status.message}"
        Logger2.getInstance().log(context, message)
        // Without a loadCallback the failure is only logged; the message carries the status code
        // and text, with kind 9.
        slot.loadCallback?.onLoadFailed(context, TypedCallback(message, 9))
    }

    override fun onAdClicked(ad: InMobiInterstitial) {
        Logger2.getInstance().log(context, "${slot.tag}:onAdClicked")
        slot.notifyClicked(context)
    }
}
