/*
 * Handles the SDK's result for an app-open ad load. Errors are posted as a UiTask to the splash
 * activity's UI thread. On success the ad is stored on the request and gets an interaction
 * listener. If the request's typed callback targets an AdLoader3 with an AdConfigHolder, that
 * loader's controller is marked loaded with a strictly increasing timestamp, and then its
 * listeners and refresh are triggered.
 */
package ads3

import android.content.Context

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener

import app.ads.timing.AdConfigHolder
import app.ads2.AdLoader3
import app.session2.AdCallbackListener
import app.ui.UiTask
import logging.Logger2
import mediation.AdapterBase
import app.permission.PermissionHelper

import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

class AppOpenLoadListener(
    private val adSlot: AppOpenRequest,
    private val context: Context,
    private val activity: SplashActivity
) : PAGAppOpenAdLoadListener {

    /**
     * Posts to the UI thread because the SDK may call this from another thread; the final 4 tells
     * UiTask which ad format failed.
     */
    override fun onError(errorCode: Int, errorMessage: String) {
        val task = UiTask(adSlot, context, errorCode, errorMessage, 4)
        activity.runOnUiThread(task)
    }

    override fun onAdLoaded(ad: PAGAppOpenAd) {
        adSlot.ad = ad
        ad.setAdInteractionListener(AdCallbackListener(18, context, adSlot))
        Logger2.getInstance().log("${adSlot.tag}:onAdLoaded")
        val callback = adSlot.typedCallback
        if (callback != null) {
            // The unchecked cast means a callback target of any other type throws here, after the
            // ad has already been stored.
            val adLoader = callback.target as AdLoader3
            // Any ad still held by the loader is told that loading completed before the controller
            // state changes.
            val previousAd = adLoader.currentAd as AdapterBase?
            previousAd?.notifyLoaded(context)
            val holder = adLoader.adHolder as AdConfigHolder?
            if (holder != null) {
                // Clears the loader's listener so this loader reports no further results.
                adLoader.listener = null
                val controller = (adLoader.adHolder as AdConfigHolder).controller
                controller.isLoading = false
                // Keep timestamps strictly increasing
                var currentTimeMillis = System.currentTimeMillis()
                val lastTimestamp = PermissionHelper.lastRequestTime
                // The timestamp is shared through PermissionHelper, so two loads in the same
                // millisecond still differ: with now 1000 and last 1000, loadedTime becomes 1001.
                if (currentTimeMillis > lastTimestamp) {
                    PermissionHelper.lastRequestTime = currentTimeMillis
                } else {
                    currentTimeMillis = 1L + lastTimestamp
                    PermissionHelper.lastRequestTime = currentTimeMillis
                }
                // Set before visitListeners and refresh so both see the new load time.
                controller.loadedTime = currentTimeMillis
                controller.visitListeners()
                controller.refresh()
            }
        }
    }
}
