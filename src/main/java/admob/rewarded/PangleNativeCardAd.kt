/*
 * Interstitial adapter whose load checks the listener and request, stores them, and leaves the
 * request itself to AdLoadTask after AdmobHelper.initialize. InterstitialLoadCallback later fills
 * interstitialAd, which drives isReady and show. listener is lateinit and is only assigned on a
 * valid load.
 */
package admob.rewarded

import android.app.Activity
import app.ads.AdRequest2
import app.callback.TypedCallback
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.obrobex.admob.AdmobHelper
import config.AdConfig2
import logging.Logger2
import mediation.AdapterBase
import mediation.MediationParams

/**
 * Ad Manager interstitial adapter for the splash waterfall: starts the SDK, then AdLoadTask
 * (type 1) loads the ad and InterstitialLoadCallback reports to listener.
 */
class PangleNativeCardAd : AdapterBase() {
    lateinit var adConfig: AdConfig2
    lateinit var listener: TypedCallback
    var adUnitId: String? = null
    var adsDisabled = false
    var interstitialAd: AdManagerInterstitialAd? = null
    val tag = "AdManagerInterstitial"

    override fun describe(): String = "$tag@$adUnitId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("$tag:load")
        // A null listener throws, and a listener that is not a TypedCallback fails the cast.
        val callback = requireNotNull(listener) { "$tag:Please check MediationListener is right." } as TypedCallback
        val config = request?.config
        if (activity == null || config == null) {
            // Without an activity the failure cannot be reported and is dropped.
            activity?.let { callback.showAd(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        this.listener = callback
        adConfig = config
        if (config.extras.getBoolean("ad_for_child")) AdmobHelper.setChildDirected()
        AdmobHelper.initialize(activity, config.extras.getBoolean("skip_init"), AdmobInitCallback(1, this, listener, activity))
    }

    override fun isReady(): Boolean = interstitialAd != null

    override fun show(activity: Activity?): Boolean {
        val ad = interstitialAd ?: return false
        if (activity == null) return false
        // interstitialAd is not cleared here, so isReady stays true until destroy.
        ad.show(activity)
        return true
    }

    override fun destroy(activity: Activity?) {
        // The full-screen callback is detached before the reference is dropped.
        interstitialAd?.setFullScreenContentCallback(null)
        interstitialAd = null
    }
}
