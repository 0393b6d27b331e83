/*
 * Builds the view of a loaded AdMob native banner. The item layout is filled with headline and
 * call-to-action and wrapped in a NativeAdView registered with the ad. That view is added to the
 * root layout, which goes to the unit's listener with the unit id.
 */
package com.obrobex.admob

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import lanrilor.sound.loud.speaker.booster.R
import logging.Logger2

/** An AdMob native banner arrived: its item is built in the root layout and shown. */
class NativeAdListener(val unit: AdmobNativeBanner, val context: Context, val activity: Activity) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        unit.nativeAd = nativeAd
        Logger2.getInstance().log("AdmobNativeBanner:onNativeAdLoaded")
        val inflater = LayoutInflater.from(activity)
        val root = inflater.inflate(unit.rootLayoutId, null) as ViewGroup
        // Inflated against root only for its layout params and not attached, because it goes
        // inside the NativeAdView instead.
        val item = inflater.inflate(unit.layoutId, root, false)
        // A layout without these ids just gets no text, and the same missing ids leave the ad
        // view's headline and call-to-action views null.
        item.findViewById<TextView>(R.id.ad_headline)?.text = nativeAd.headline
        item.findViewById<TextView>(R.id.ad_call_to_action)?.text = nativeAd.callToAction
        val adView = NativeAdView(activity)
        adView.addView(item)
        adView.headlineView = item.findViewById(R.id.ad_headline)
        adView.callToActionView = item.findViewById(R.id.ad_call_to_action)
        adView.setNativeAd(nativeAd)
        root.addView(adView)
        unit.notifyLoaded(context)
        unit.listener?.showBannerAd(activity, root, AdInfo("AM", "NB", unit.adUnitId ?: ""))
    }
}
