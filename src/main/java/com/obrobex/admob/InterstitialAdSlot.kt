/*
 * Turns the outcome of an interstitial load into calls on the EffectType's callback, logging each
 * outcome.
 */
package com.obrobex.admob

import android.content.Context
import app.callback.TypedCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.Logger2

/** Load result of an AdMob interstitial (EffectType): a failure moves the waterfall on. */
class InterstitialAdSlot(val unit: EffectType, val context: Context) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val message = "AdmobInterstitial:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
        Logger2.getInstance().log(message)
        // The failure goes to the callback as a TypedCallback carrying the logged message, and
        // after destroy the callback is null and nothing is reported.
        unit.callback?.showAd(context, TypedCallback(message, 9))
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // Set first, so isReady is true by the time AdmobLoaded reports.
        unit.interstitialAd = ad
        Logger2.getInstance().log("AdmobInterstitial:onAdLoaded")
        AdmobLoaded.report(context, unit.callback)
    }
}
