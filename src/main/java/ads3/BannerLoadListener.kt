/*
 * Handles the SDK's result for a banner ad load. Errors go to a UiTask on the activity's UI thread
 * with format code 1. On success the banner view is handed to the request's callback with PG/B ad
 * info. A missing view is reported as a failure instead.
 */
package ads3

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener

import app.ads.AdInfo
import app.callback.TypedCallback
import app.session2.AdCallbackListener
import app.ui.UiTask

class BannerLoadListener(
    private val adSlot: InMobiRequest,
    private val activity: Activity,
    private val context: Context
) : PAGBannerAdLoadListener {

    override fun onError(errorCode: Int, errorMessage: String) {
        val task = UiTask(adSlot, context, errorCode, errorMessage, 1)
        activity.runOnUiThread(task)
    }

    override fun onAdLoaded(ad: PAGBannerAd?) {
        adSlot.ad = ad
        // A null ad skips the interaction listener and falls through to the failure branch below.
        ad?.setAdInteractionListener(AdCallbackListener(14, context, adSlot))
        val callback = adSlot.callback
        val bannerView = ad?.bannerView
        // When the callback is null, nothing is reported in either branch.
        if (bannerView != null && callback != null) {
            val bannerAdInfo = AdInfo("PG", "B", adSlot.adId)
            callback.showBannerAd(activity, adSlot.ad?.bannerView, bannerAdInfo)
        } else {
            callback?.handleAdFailure(
                context,
                TypedCallback("${adSlot.tag}:bannerView == null", 9)
            )
        }
    }
}
