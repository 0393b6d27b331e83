/*
 * Receives interstitial events from the Facebook Audience Network SDK and passes them to the
 * owner's target loader, its current adapter and the timing controller in the loader's holder.
 * Click and load events refresh that controller after syncHolder, and each load also stamps a
 * strictly increasing load time shared through PermissionHelper.lastRequestTime. Errors reach the
 * owner as a new TypedCallback, while dismiss and display release the interstitial from the slot.
 */
package app.ads3

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import app.ads2.AdLoader3
import app.ads.timing.AdConfigHolder
import app.callback.TypedCallback
import app.adapter.AdapterBase
import logging.Logger2
import app.permission.PermissionHelper

class FanInterstitialListener(
    private val callback: BannerAdSlot,
    private val context: Context,
    private val owner: TypedCallback?
) : InterstitialAdListener {

    override fun onAdClicked(interstitialAd: Ad) {
        Logger2.getInstance()
        Logger2.log("FanInterstitial:onAdClicked")
        val owner = owner ?: return
        // Throws ClassCastException if the owner's target is not an AdLoader3.
        val loader = owner.target as AdLoader3
        val ad = loader.currentAd as AdapterBase?
        ad?.onAdClicked(context)
        // The controller is only updated when the loader holds a holder; the adapter and loader
        // still get the event without one.
        if (loader.adHolder != null) {
            loader.syncHolder()
            val controller = (loader.adHolder as AdConfigHolder).controller
            controller.refresh()
            controller.recordClick()
        }
        loader.onClicked(context)
    }

    override fun onAdLoaded(interstitialAd: Ad) {
        Logger2.getInstance()
        Logger2.log("FanInterstitial:onAdLoaded")
        val owner = owner ?: return
        val loader = owner.target as AdLoader3
        val ad = loader.currentAd as AdapterBase?
        ad?.onAdLoaded(context)
        if (loader.adHolder != null) {
            loader.syncHolder()
            val timingHolder = loader.adHolder as AdConfigHolder
            val controller = timingHolder.controller
            controller.loading = false
            // Keep load timestamps strictly increasing.
            var stamp = System.currentTimeMillis()
            // If the clock has not moved past the last stamp, it is bumped by one, e.g. now 1000
            // with last 1000 gives 1001, so two loads in the same millisecond get distinct times.
            if (stamp > PermissionHelper.lastRequestTime) {
                PermissionHelper.lastRequestTime = stamp
            } else {
                stamp = PermissionHelper.lastRequestTime + 1
                PermissionHelper.lastRequestTime = stamp
            }
            controller.loadTime = stamp
            controller.refresh()
            controller.recordLoad()
        }
    }

    override fun onError(interstitialAd: Ad, adError: AdError) {
        Logger2.getInstance()
        Logger2.log("FanInterstitial:onError errorCode:${adError.errorCode} ${adError.errorMessage}")
        val owner = owner ?: return
        // The same text as the log line is passed on with 9 as the second argument.
        owner.showAd(context, TypedCallback("FanInterstitial:onError errorCode:${adError.errorCode} ${adError.errorMessage}", 9))
    }

    override fun onInterstitialDismissed(interstitialAd: Ad) {
        kotlin.jvm.internal.i_2.q("FanInterstitial:onInterstitialDismissed")
        // The owner's overlay is closed before the slot releases the interstitial.
        owner?.closeAdOverlay()
        callback.releaseInterstitial()
    }

    override fun onInterstitialDisplayed(interstitialAd: Ad) {
        kotlin.jvm.internal.i_2.q("FanInterstitial:onInterstitialDisplayed")
        callback.releaseInterstitial()
    }

    override fun onLoggingImpression(interstitialAd: Ad) {
        Logger2.getInstance()
        Logger2.log("FanInterstitial:onLoggingImpression")
        owner?.destroyAd(context)
    }
}
