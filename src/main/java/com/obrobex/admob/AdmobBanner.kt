/*
 * Loads an AdMob banner through the mediation. load checks its arguments, keeps the callback
 * holder and config, and may ask for child-directed treatment. It then starts the SDK with a
 * LoadCallback of kind 0, whose result runs the banner load on the UI thread. pause, resume and
 * destroy reach adView only once it is set, since the lateinit view stays unset until a banner is
 * created.
 */
package com.obrobex.admob

import android.app.Activity
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import config.AdConfig2
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams

/**
 * AdMob banner adapter (AdmobHelper.BANNER): starts the SDK, then AdLoadTask loads an adaptive
 * banner into adView and BannerAdListener reports to callback.
 */
class AdmobBanner : BannerHost(3) {
    lateinit var config: AdConfig2
    lateinit var adView: AdView
    var adUnitId: String = ""
    var callback: CallbackHolder? = null
    val bannerListener: CallbackHolder? get() = callback
    val adId: String get() = adUnitId

    override fun describe(): String = "AdmobBanner@$adUnitId"

    /** Anchored adaptive banner as wide as the screen (in dp). */
    fun getAdSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        // Width in dp, truncated: 1080 px at density 2.75 gives 392 dp, and the height follows the
        // current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt())
    }

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("AdmobBanner:load")
        // A null listener throws here, and a listener of another type fails the cast on the next
        // line.
        requireNotNull(listener) { "AdmobBanner:Please check MediationListener is right." }
        val holder = listener as CallbackHolder
        val requestConfig = request?.config
        if (activity == null || requestConfig == null) {
            // Without an activity the failure is not reported at all and the call just returns.
            activity?.let { holder.handleAdFailure(it, TypedCallback("AdmobBanner:Please check params is right.", 9)) }
            return
        }
        callback = holder
        config = requestConfig
        if (requestConfig.extras.getBoolean("ad_for_child")) AdmobHelper.setChildDirected()
        AdmobHelper.initialize(activity, requestConfig.extras.getBoolean("skip_init"), LoadCallback(0, this, holder, activity))
    }

    override fun pause() {
        if (::adView.isInitialized) adView.pause()
    }

    override fun resume() {
        if (::adView.isInitialized) adView.resume()
    }

    override fun destroy(activity: Activity?) {
        if (::adView.isInitialized) adView.destroy()
        callback = null
    }
}
