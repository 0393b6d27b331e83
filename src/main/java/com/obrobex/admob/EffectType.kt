/*
 * Loads and shows an AdMob interstitial for the splash waterfall. load checks the activity,
 * request config and listener, stores callback and config, and may ask for child-directed
 * treatment. It then starts the SDK with a LoadCallback of kind 1, which runs the interstitial
 * load on the UI thread. InterstitialAdSlot later stores the ad in interstitialAd, which isReady
 * and show read, and destroy detaches the full-screen callback and drops the ad and callback.
 */
package com.obrobex.admob

import android.app.Activity
import android.os.Bundle
import app.ads.AdRequest2
import app.callback.TypedCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import config.AdConfig2
import logging.Logger2
import mediation.AdapterBase
import mediation.MediationParams

/**
 * AdMob AdmobInterstitial adapter for the splash waterfall (AdmobHelper class name): starts the SDK, then
 * AdLoadTask loads the ad and reports to callback.
 */
class EffectType : AdapterBase() {
    lateinit var config: AdConfig2
    var adUnitId: String = ""
    var consent = false
    var callback: TypedCallback? = null
    var interstitialAd: InterstitialAd? = null

    override fun describe(): String = "AdmobInterstitial@$adUnitId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("AdmobInterstitial:load")
        requireNotNull(listener) { "AdmobInterstitial:Please check MediationListener is right." }
        // The listener must be a TypedCallback, and any other MediationParams throws
        // ClassCastException before the other checks.
        val typedCallback = listener as TypedCallback
        val requestConfig = request?.config
        if (activity == null || requestConfig == null) {
            activity?.let { typedCallback.showAd(it, TypedCallback("AdmobInterstitial:Please check params is right.", 9)) }
            return
        }
        callback = typedCallback
        config = requestConfig
        val extras: Bundle = requestConfig.extras
        if (extras.getBoolean("ad_for_child")) AdmobHelper.setChildDirected()
        AdmobHelper.initialize(activity, extras.getBoolean("skip_init"), LoadCallback(1, this, typedCallback, activity))
    }

    override fun isReady(): Boolean = interstitialAd != null

    override fun show(activity: Activity?): Boolean {
        val ad = interstitialAd ?: return false
        if (activity == null) return false
        // A new callback for each show ties this ad's show and dismiss events to AdManager through
        // the application context.
        ad.setFullScreenContentCallback(AdmobFullScreenEvents(activity.applicationContext, "AdmobInterstitial"))
        ad.show(activity)
        return true
    }

    override fun destroy(activity: Activity?) {
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
        callback = null
    }
}
