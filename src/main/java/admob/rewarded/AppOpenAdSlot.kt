/*
 * Adapter for an Ad Manager native card. load checks the listener, activity and config, records
 * the listener, config and extras, then hands control to AdmobHelper.initialize, so the request
 * itself runs later on the UI thread. NativeLoadListener and NativeAdEventListener read the fields
 * set here, so load must finish before either of them fires.
 */
package admob.rewarded

import android.app.Activity
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.obrobex.admob.AdmobHelper
import config.AdConfig2
import lanrilor.sound.loud.speaker.booster.R
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams

/**
 * Ad Manager native card adapter: starts the SDK, then AdLoadTask (type 2) loads a native ad that
 * NativeLoadListener shows in the card layouts; NativeAdEventListener reports failures to listener.
 */
class AppOpenAdSlot : BannerHost(3) {
    lateinit var adConfig: AdConfig2
    lateinit var listener: CallbackHolder
    var adUnitId: String? = null
    var nativeAd: NativeAd? = null
    /** NativeAdOptions ad-choices corner, from the unit's "ad_choices_position". */
    var adChoices = 1
    var layoutId = R.layout.admob_item_apply_native_banner_item
    var rootLayoutId = R.layout.ad_apply_loading_native_banner_layout
    val tag = "AdManagerNative"

    override fun describe(): String = "$tag@$adUnitId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("$tag:load")
        // A null listener throws IllegalArgumentException. A listener that is not a CallbackHolder
        // throws ClassCastException.
        val holder = requireNotNull(listener) { "$tag:Please check MediationListener is right." } as CallbackHolder
        val config = request?.config
        if (activity == null || config == null) {
            // With no activity there is no context to report with, so the failure is dropped. A
            // missing config is reported as code 9.
            activity?.let { holder.handleAdFailure(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        this.listener = holder
        adConfig = config
        // A missing key keeps the current value, which is 1 on a fresh slot.
        adChoices = config.extras.getInt("ad_choices_position", adChoices)
        if (config.extras.getBoolean("ad_for_child")) AdmobHelper.setChildDirected()
        AdmobHelper.initialize(activity, config.extras.getBoolean("skip_init"), AdmobInitCallback(2, this, listener, activity))
    }

    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy(activity: Activity?) {
        // Clearing the field after destroy lets a later load store a new ad without keeping the
        // old one alive.
        nativeAd?.destroy()
        nativeAd = null
    }
}
