/*
 * Loads an AdMob native banner for the mediation layer. load validates its inputs, stores the
 * caller's CallbackHolder and request config, reads layout and flag overrides from the config
 * bundle, and then hands control to AdmobHelper.initialize with a LoadCallback that carries this
 * instance. destroy releases any NativeAd held in nativeAd.
 */
package com.obrobex.admob

import android.app.Activity
import android.os.Bundle
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.google.android.gms.ads.nativead.NativeAd
import lanrilor.sound.loud.speaker.booster.R
import config.AdConfig2
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams

open class AdmobNativeBanner : BannerHost(3) {
    var adUnitId: String? = null
    var nativeAd: NativeAd? = null
    var commonConfig: String? = null
    var listener: CallbackHolder? = null
    var adChoicesPosition = 1
    var skipInit = false
    /**
     * These defaults apply only when the request bundle is null or lacks the matching key.
     */
    var layoutId = R.layout.admob_item_apply_native_banner_item
    var rootLayoutId = R.layout.ad_apply_loading_native_banner_layout
    var adForChild = false
    var params: AdConfig2? = null
    final override fun describe(): String {
        return "AdmobNativeBanner@" + adUnitId
    }

    final override fun load(
        activity: Activity?,
        request: AdRequest2,
        params: MediationParams?,
    ) {
        kotlin.jvm.internal.i_2.q("AdmobNativeBanner:load")
        // Missing params throws, even when activity is also null. A null activity or a null
        // request config with params present is reported through handleAdFailure with code 9, and
        // load returns without loading.
        if (activity == null || request.params == null || params == null) {
            if (params == null) {
                throw IllegalArgumentException("AdmobNativeBanner:Please check MediationListener is right.")
            } else {
                (params as CallbackHolder).handleAdFailure(
                    activity,
                    TypedCallback("AdmobNativeBanner:Please check params is right.", 9)
                )
                return
            }
        }
        // params must be a CallbackHolder, or this cast throws ClassCastException.
        val callbackHolder = params as CallbackHolder
        listener = callbackHolder
        this.params = request.params
        (request.params.bundle as Bundle?)?.let {
            adForChild = it.getBoolean("ad_for_child")
            adChoicesPosition = request.params.bundle.getInt("ad_choices_position", 1)
            layoutId =
                request.params.bundle.getInt("layout_id", R.layout.admob_item_apply_native_banner_item)
            rootLayoutId = request.params.bundle.getInt(
                "root_layout_id",
                R.layout.ad_apply_loading_native_banner_layout
            )
            commonConfig = request.params.bundle.getString("common_config", "")
            skipInit = request.params.bundle.getBoolean("skip_init")
        }
        // Child-directed mode is applied before initialize so that the load started from
        // LoadCallback uses it.
        if (adForChild) {
            AdmobHelper.setChildDirected()
        }

        AdmobHelper.initialize(
            activity,
            skipInit,
            LoadCallback(2, this, callbackHolder, activity)
        )
    }

    /**
     * Pause and resume do nothing for this ad type.
     */
    final override fun pause() {}

    final override fun resume() {}

    /**
     * Synchronized so that concurrent destroy calls cannot destroy the same NativeAd twice.
     * Clearing the field makes later calls no-ops, and any Throwable thrown by destroy is logged
     * instead of propagated.
     */
    @Synchronized
    final override fun destroy(activity: Activity?) {
        try {
            if (nativeAd != null) {
                nativeAd!!.destroy()
                nativeAd = null
            }
        } catch (throwable: Throwable) {
            Logger2.getInstance()
            Logger2.log(throwable)
        }
    }
}
