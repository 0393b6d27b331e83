/*
 * Receives the Pangle SDK's rewarded-ad load result for a PangleRewardedAdapter. On an error, the
 * code and message go to a UiTask run on the activity's UI thread. On success, the ad is stored in
 * the adapter and gets an interaction listener. If a mediation listener is set, its owning
 * AdLoader3 is told of the load, and the cache entry's controller is marked loaded with a strictly
 * increasing timestamp.
 */
package ads3

import ad.parser.ChangeCallback
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ads.timing.AdCacheEntry
import app.session2.AdCallbackListener
import app.permission.PermissionHelper
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import app.ads2.AdLoader3
import logging.Logger2
import mediation.MediationAdapter
import ads2.InterstitialAdController
import app.ui.UiTask

class PangleRewardLoadListener(
    private val adapter: PangleRewardedAdapter,
    private val context: Context,
    private val activity: FragmentActivity
) : PAGRewardedAdLoadListener{
    override fun onError(code: Int, message: String) {
        activity.runOnUiThread(UiTask(adapter, context, code, message, 5))
    }

    override fun onAdLoaded(ad: PAGRewardedAd?) {
        // Stored first, so adapter.isReady() becomes true even when no mediation listener is set.
        adapter.rewardedAd = ad
        ad?.setAdInteractionListener(AdCallbackListener(19, context, adapter))
        Logger2.getInstance().log(adapter.logTag + ":onAdLoaded")
        val changeCallback: ChangeCallback? = adapter.mediationListener
        if (changeCallback != null) {
            // Precondition: the listener's owner must be an AdLoader3 and its adHolder an
            // AdCacheEntry; other types throw ClassCastException here.
            val adLoader: AdLoader3 = changeCallback.owner as AdLoader3
            // This local shadows the constructor's adapter and refers to the loader's current ad.
            val adapter = adLoader.currentAd as MediationAdapter?
            adapter?.notifyLoaded(context)
            if (adLoader.adHolder != null) {
                adLoader.listener = null
                val obj: Any? = adLoader.adHolder
                val record: InterstitialAdController = (obj as AdCacheEntry).controller
                // Order matters: loading is cleared and state reset, then loadedTime is set, and
                // loading is re-enabled last.
                record.isLoading = false
                record.resetState()
                // Timestamps handed out here are kept strictly increasing
                var now = System.currentTimeMillis()
                val last = PermissionHelper.lastRequestTime
                if (now > last) {
                    PermissionHelper.lastRequestTime = now
                } else {
                    // Example: if last is 1000 and the clock reads 1000 or 999, now becomes 1001,
                    // so no two loads share a loadedTime.
                    now = last + 1L
                    PermissionHelper.lastRequestTime = now
                }
                record.loadedTime = now
                record.enableAdLoading()
            }
        }
    }

}
