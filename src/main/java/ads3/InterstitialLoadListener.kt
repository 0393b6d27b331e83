/*
 * Handles the SDK's result for an interstitial load, following the same steps as the app-open
 * listener. Errors are posted as a UiTask with code 2 to the splash activity. A loaded ad is
 * stored and wired to an interaction listener. The owning AdLoader3 controller is then marked no
 * longer loading, given a strictly increasing load time, and asked to notify listeners and
 * refresh.
 */
package ads3

import android.content.Context

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener

import app.ads.timing.AdConfigHolder
import app.ads2.AdLoader3
import app.session2.AdCallbackListener
import app.ui.UiTask
import logging.Logger2
import mediation.AdapterBase
import app.permission.PermissionHelper

import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

class InterstitialLoadListener(
    private val adSlot: InterstitialRequest,
    private val context: Context,
    private val activity: SplashActivity
) : PAGInterstitialAdLoadListener {

    override fun onError(errorCode: Int, errorMessage: String) {
        val task = UiTask(adSlot, context, errorCode, errorMessage, 2)
        activity.runOnUiThread(task)
    }

    override fun onAdLoaded(ad: PAGInterstitialAd) {
        adSlot.ad = ad
        ad.setAdInteractionListener(AdCallbackListener(15, context, adSlot))
        Logger2.getInstance().log("${adSlot.tag}:onAdLoaded")
        val callback = adSlot.typedCallback
        callback?.let { cb ->
            val adLoader = cb.target as AdLoader3
            val previous = adLoader.currentAd as AdapterBase?
            previous?.notifyLoaded(context)
            val holder = adLoader.adHolder as AdConfigHolder?
            if (holder != null) {
                // Only runs when the loader has an AdConfigHolder; otherwise the loader keeps its
                // listener and loading state.
                adLoader.listener = null
                val controller = (adLoader.adHolder as AdConfigHolder).controller
                controller.isLoading = false
                // Keep timestamps strictly increasing
                var currentTimeMillis = System.currentTimeMillis()
                val lastTimestamp = PermissionHelper.lastRequestTime
                // Keeps every load time above the shared last value: if now equals 2000 and the
                // last value is 2000, 2001 is stored and used.
                if (currentTimeMillis > lastTimestamp) {
                    PermissionHelper.lastRequestTime = currentTimeMillis
                } else {
                    currentTimeMillis = 1L + lastTimestamp
                    PermissionHelper.lastRequestTime = currentTimeMillis
                }
                controller.loadedTime = currentTimeMillis
                // Called only after loadedTime is written, so listeners read the updated value.
                controller.visitListeners()
                controller.refresh()
            }
        }
    }
}
