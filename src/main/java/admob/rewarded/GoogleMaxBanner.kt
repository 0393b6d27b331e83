package admob.rewarded

import android.app.Activity
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.obrobex.admob.AdmobHelper
import config.AdConfig2
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams

/**
 * Ad Manager banner adapter: starts the SDK, then AdLoadTask (type 0) loads an adaptive banner
 * into bannerView and BannerAdListener (variant 0) reports to listener.
 */
class GoogleMaxBanner : BannerHost(3) {
    lateinit var adConfig: AdConfig2
    lateinit var listener: CallbackHolder
    var bannerView: AdManagerAdView? = null
    var adUnitId: String? = null
    val logTag = "AdManagerBanner"

    /** Callers name the view, the unit id and the tag in two ways. */
    val adView: AdManagerAdView? get() = bannerView
    val adId: String get() = adUnitId ?: ""
    val tag: String get() = logTag

    override fun describe(): String = "$logTag@$adUnitId"

    /** Anchored adaptive banner as wide as the screen (in dp). */
    fun getAdSize(activity: Activity): AdSize {
        val metrics = activity.resources.displayMetrics
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (metrics.widthPixels / metrics.density).toInt())
    }

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("$logTag:load")
        val holder = requireNotNull(listener) { "$logTag:Please check MediationListener is right." } as CallbackHolder
        val config = request?.config
        if (activity == null || config == null) {
            activity?.let { holder.handleAdFailure(it, TypedCallback("$logTag:Please check params is right.", 9)) }
            return
        }
        this.listener = holder
        adConfig = config
        if (config.extras.getBoolean("ad_for_child")) AdmobHelper.setChildDirected()
        AdmobHelper.initialize(activity, config.extras.getBoolean("skip_init"), AdmobInitCallback(0, this, listener, activity))
    }

    override fun pause() {
        bannerView?.pause()
    }

    override fun resume() {
        bannerView?.resume()
    }

    override fun destroy(activity: Activity?) {
        bannerView?.destroy()
        bannerView = null
    }
}
