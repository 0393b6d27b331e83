package admob.rewarded

import android.app.Activity
import app.ads.AdRequest2
import app.callback.TypedCallback
import com.obrobex.admob.AdmobFullScreenEvents
import com.google.android.gms.ads.appopen.AppOpenAd
import com.obrobex.admob.AdmobHelper
import config.AdConfig2
import logging.Logger2
import mediation.AdapterBase
import mediation.MediationParams

/**
 * Ad Manager app-open adapter for the splash waterfall: starts the SDK, then AdLoadTask (type 3)
 * loads the ad through loadCallback; FullScreenCallback kind 0 follows it on screen.
 */
class AppOpenHolder : AdapterBase() {
    lateinit var adConfig: AdConfig2
    lateinit var listener: TypedCallback
    var adUnitId: String? = null
    var appOpenAd: AppOpenAd? = null
    var loadCallback: AppOpenLoadCallback? = null
    /** Child-directed unit: the request configuration is marked before the load. */
    var resetNeeded = false
    /** Muted or ad-free at load time: the app's full-screen show state is not touched. */
    var adsDisabled = false
    val lock = Any()
    val tag = "AdManagerOpenAd"

    /** FullScreenCallback names the flag in two ways. */
    val isSkipDismissCheck: Boolean get() = adsDisabled
    val suppressDismiss: Boolean get() = adsDisabled

    override fun describe(): String = "$tag@$adUnitId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("$tag:load")
        val callback = requireNotNull(listener) { "$tag:Please check MediationListener is right." } as TypedCallback
        val config = request?.config
        if (activity == null || config == null) {
            activity?.let { callback.showAd(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        this.listener = callback
        adConfig = config
        resetNeeded = config.extras.getBoolean("ad_for_child")
        AdmobHelper.initialize(activity, config.extras.getBoolean("skip_init"), AdmobInitCallback(3, this, listener, activity))
    }

    override fun isReady(): Boolean = appOpenAd != null

    override fun show(activity: Activity?): Boolean {
        val ad = appOpenAd ?: return false
        if (activity == null) return false
        ad.setFullScreenContentCallback(AdmobFullScreenEvents(activity.applicationContext, tag))
        appOpenAd = null
        ad.show(activity)
        return true
    }

    override fun destroy(activity: Activity?) {
        appOpenAd?.setFullScreenContentCallback(null)
        appOpenAd = null
    }
}
