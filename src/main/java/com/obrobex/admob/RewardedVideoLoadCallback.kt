/*
 * Receives the SDK's rewarded ad load result for one AdmobRewardedVideo and reports it through
 * that adapter's listener. A failure is logged and forwarded with code 9. A success stores the ad
 * on the adapter, attaches full-screen and paid-event listeners, and updates the owning AdLoader3
 * and its cache record.
 */
package com.obrobex.admob

import mediation.AdPresenter
import admob.rewarded.FullScreenCallback
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionHelper
import app.ads2.AdLoader3
import app.callback.TypedCallback
import mediation.MediationAdapter
import app.ads.timing.AdCacheEntry
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import logging.Logger2

class RewardedVideoLoadCallback(
    val context: Context,
    val activity: FragmentActivity,
    val videoAd: AdmobRewardedVideo
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        val logger = Logger2.getInstance()
        val errorCode = adError.code
        val errorMessage = adError.message
        logger.log("AdmobVideo:onAdFailedToLoad:$errorCode -> $errorMessage")
        // With no listener the failure is only logged.
        videoAd.listener?.onLoadFailed(
            context, TypedCallback(
                "AdmobVideo:onAdFailedToLoad errorCode:$errorCode -> $errorMessage", 9
            )
        )
    }

    override fun onAdLoaded(ad: RewardedAd) {
        // Immersive mode is set only on API level 35 and above.
        if( Build.VERSION.SDK_INT >= 35) {
            ad.setImmersiveMode(true)
        }
        videoAd.rewardedAd = ad
        val applicationContext = activity.applicationContext
        // The callback is built on the first successful load and reused for later ads.
        if (videoAd.fullScreenContentCallback == null) {
            videoAd.fullScreenContentCallback = FullScreenCallback(applicationContext, activity, videoAd)
        }

        ad.setFullScreenContentCallback(videoAd.fullScreenContentCallback)
        Logger2.getInstance().log("AdmobVideo:onAdLoaded")
        val callback = videoAd.listener
        if (callback != null) {
            // The listener's owner has to be an AdLoader3, and currentAd a MediationAdapter or
            // null, otherwise these casts throw.
            val controller = callback.owner as AdLoader3
            val adapter: AdPresenter? = controller.currentAd as MediationAdapter?
            if (adapter != null) {
                adapter.notifyLoaded(applicationContext)
            }
            // Only an AdCacheEntry holder gets its loading state reset and a new load timestamp.
            if ((controller.adHolder as AdCacheEntry?) != null) {
                controller.listener = null
                val record = (controller.adHolder as AdCacheEntry).controller
                record.isLoading = false
                record.resetState()
                // keep load timestamps strictly increasing
                var currentTimeMillis = System.currentTimeMillis()
                val lastMillis = PermissionHelper.lastRequestTime
                // lastRequestTime is shared through PermissionHelper. With a last value of 1000, a
                // clock reading of 1000 or 999 stores 1001, while a reading of 1005 is kept as is.
                if (currentTimeMillis > lastMillis) {
                    PermissionHelper.lastRequestTime = currentTimeMillis
                } else {
                    currentTimeMillis = 1L + lastMillis
                    PermissionHelper.lastRequestTime = currentTimeMillis
                }
                record.loadedTime = currentTimeMillis
                record.enableAdLoading()
            }
            // The paid-event listener is attached only when a listener exists, because this whole
            // block is skipped otherwise.
            if (videoAd.rewardedAd != null) {
                videoAd.rewardedAd?.setOnPaidEventListener(
                    RewardedEventListener(
                        videoAd, applicationContext
                    )
                )
            }
        }

    }
}
