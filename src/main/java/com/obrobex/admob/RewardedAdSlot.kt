/*
 * Loads and shows an AdMob app-open ad for the splash waterfall. load checks the activity and
 * request config, stores callback and config, and may ask for child-directed treatment. It then
 * starts the SDK with a LoadCallback of kind 3, whose UI-thread load reports to a
 * GainAnimatorListener. That listener puts the ad in appOpenAd, which isReady and show read, and
 * destroy detaches the full-screen callback and clears the ad and callback.
 */
package com.obrobex.admob

import android.app.Activity
import android.os.Bundle
import app.ads.AdRequest2
import app.callback.TypedCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import config.AdConfig2
import logging.Logger2
import mediation.AdapterBase
import mediation.MediationParams

/**
 * AdMob AdmobOpenAd adapter for the splash waterfall (AdmobHelper class name): starts the SDK, then
 * AdLoadTask loads the ad and reports to callback.
 */
class RewardedAdSlot : AdapterBase() {
    lateinit var config: AdConfig2
    var adUnitId: String = ""
    var consent = false
    var callback: TypedCallback? = null
    var appOpenAd: AppOpenAd? = null
    var adForChild = false
    var commonConfig: String = ""
    var skipInit = false
    /** The load callback AppOpenAd.load reports to. */
    var listener: GainAnimatorListener? = null

    override fun describe(): String = "AdmobOpenAd@$adUnitId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("AdmobOpenAd:load")
        requireNotNull(listener) { "AdmobOpenAd:Please check MediationListener is right." }
        // The cast comes before the argument check, so a wrong listener type throws even when the
        // activity or config is missing.
        val typedCallback = listener as TypedCallback
        val requestConfig = request?.config
        if (activity == null || requestConfig == null) {
            // With a null activity nothing is reported, and the caller gets no result from this
            // load.
            activity?.let { typedCallback.showAd(it, TypedCallback("AdmobOpenAd:Please check params is right.", 9)) }
            return
        }
        callback = typedCallback
        config = requestConfig
        val extras: Bundle = requestConfig.extras
        if (extras.getBoolean("ad_for_child")) AdmobHelper.setChildDirected()
        AdmobHelper.initialize(activity, extras.getBoolean("skip_init"), LoadCallback(3, this, typedCallback, activity))
    }

    override fun isReady(): Boolean = appOpenAd != null

    override fun show(activity: Activity?): Boolean {
        val ad = appOpenAd ?: return false
        if (activity == null) return false
        // show returns true once the ad's show is called, and whether it appeared is reported
        // later through AdmobFullScreenEvents.
        ad.setFullScreenContentCallback(AdmobFullScreenEvents(activity.applicationContext, "AdmobOpenAd"))
        ad.show(activity)
        return true
    }

    override fun destroy(activity: Activity?) {
        appOpenAd?.setFullScreenContentCallback(null)
        appOpenAd = null
        callback = null
    }
}
