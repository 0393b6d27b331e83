/*
 * Turns a loaded native ad into a view. It stores the ad on the slot so destroy can release it,
 * inflates the slot's root and item layouts, and fills in the headline and call-to-action. It then
 * notifies the slot and passes the root to the listener.
 */
package admob.rewarded

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdInfo
import com.google.android.gms.ads.nativead.NativeAd
import lanrilor.sound.loud.speaker.booster.R
import logging.Logger2

/** An Ad Manager native ad arrived: its item is built in the card's root layout and shown. */
class NativeLoadListener(val slot: AppOpenAdSlot, val context: Context, val activity: Activity) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        slot.nativeAd = nativeAd
        Logger2.getInstance().log("${slot.tag}:onNativeAdLoaded")
        val inflater = LayoutInflater.from(activity)
        val root = inflater.inflate(slot.rootLayoutId, null) as ViewGroup
        // With attachToRoot set to false, the item takes root's layout params but is only added by
        // the addView call below.
        val item = inflater.inflate(slot.layoutId, root, false)
        item.findViewById<TextView>(R.id.ad_headline)?.text = nativeAd.headline
        item.findViewById<TextView>(R.id.ad_call_to_action)?.text = nativeAd.callToAction
        root.addView(item)
        slot.notifyLoaded(context)
        slot.listener.showBannerAd(activity, root, AdInfo("AM", "NB", slot.adUnitId ?: ""))
    }
}
