/*
 * Adapts a rewarded video ad to the mediation layer. load checks its arguments, reads the
 * child-directed, common-config and skip-init flags from the config extras, and starts AdmobHelper
 * initialization with a LoadCallback. RewardedVideoLoadCallback later stores the loaded ad in
 * rewardedAd and reads listener, so load has to run first. isReady and show are synchronized and
 * both depend on rewardedAd, which destroy clears.
 */
package com.obrobex.admob

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd

import ad.parser.ChangeCallback
import mediation.MediationAdapter
import mediation.MediationParams
import app.ads.AdRequest2
import config.AdConfig2
import app.callback.TypedCallback
import manager.AdManager
import logging.Logger2

open class AdmobRewardedVideo : MediationAdapter(3) {
    /**
     * isReady returns true exactly while this is non-null, and destroy sets it back to null.
     */
    var rewardedAd: RewardedAd? = null
    var listener: ChangeCallback? = null
    var serverParams: AdConfig2? = null
    var childDirected: Boolean = false
    /**
     * RewardedVideoLoadCallback builds this for the first loaded ad and reuses it for every later
     * one.
     */
    var fullScreenContentCallback: FullScreenContentCallback? = null
    
    var skipInit: Boolean = false
    var commonConfig: String? = null
    var adUnitId: String? = null
    var initialized: Boolean = false
    var consent: Boolean = false

    final override fun load(
        activity: Activity?,
        adConfig: AdRequest2?,
        listener: MediationParams?
    ) {
        kotlin.jvm.internal.i_2.q("AdmobVideo:load")
        if (activity != null && adConfig != null && adConfig.config != null && listener != null) {
            // A listener of any other type makes this cast throw ClassCastException.
            this.listener = listener as ChangeCallback
            this.serverParams = adConfig.config
            val bundle = serverParams?.extras
            // Without extras the three flags keep the values from an earlier load, or their
            // defaults.
            if (bundle != null) {
                childDirected = bundle.getBoolean(
                    "ad_for_child"
                )
                commonConfig = (serverParams?.extras as Bundle).getString("common_config", "")
                skipInit = (serverParams?.extras as Bundle).getBoolean("skip_init")
            }

            if (childDirected) {
                AdmobHelper.setChildDirected()
            }
            // The activity has to be a FragmentActivity, otherwise this cast throws before
            // initialization starts.
            AdmobHelper.initialize(
                activity, skipInit, LoadCallback(
                    4, this, this.listener, activity as FragmentActivity
                )
            )
        } else {
            // With no listener the failure cannot be reported, so it is thrown instead. Otherwise
            // it is reported with code 9, the same code used for SDK load errors.
            if (listener == null) {
                throw IllegalArgumentException("AdmobVideo:Please check MediationListener is right.")
            }

            (listener as ChangeCallback).onLoadFailed(
                activity, TypedCallback(
                    "AdmobVideo:Please check params is right.", 9
                )
            )
        }
    }

    @Synchronized
    final override fun isReady(): Boolean {
        return rewardedAd != null
    }

    final override fun describe(): String {
        return "AdmobVideo@$adUnitId"
    }

    @Synchronized
    final override fun show(activity: Activity?): Boolean {
        try {
            if (rewardedAd != null) {
                // While initialized is false, AdManager is told of the full-screen show before the
                // ad appears.
                if (!initialized) {
                    AdManager.getInstance().onFullScreenShow(activity)
                }

                // A null activity throws here, and the catch below turns that into a false return.
                val applicationContext = activity!!.applicationContext
                rewardedAd?.show(
                    activity, RewardedEventListener(
                        this, applicationContext
                    )
                )
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    final override fun destroy(activity: Activity?) {
        try {
            if (rewardedAd != null) {
                // The callback is detached before the reference is dropped, so isReady returns
                // false afterwards.
                rewardedAd?.fullScreenContentCallback = null
                rewardedAd = null
            }

            Logger2.getInstance().log("AdmobVideo:destroy")
        } catch (e: Throwable) {
            kotlin.jvm.internal.i_2.v(e)
        }
    }
}
