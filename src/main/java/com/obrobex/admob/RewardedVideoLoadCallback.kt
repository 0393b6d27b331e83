package com.obrobex.admob

import presenter.AdPresenter
import admob.rewarded.FullScreenCallback
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import clock.UniqueClock
import control.AdController
import errors.LoadError
import mediation.MediationAdapter
import sessions.AdSession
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
        videoAd.listener?.onLoadFailed(
            context, LoadError(
                "AdmobVideo:onAdFailedToLoad errorCode:$errorCode -> $errorMessage", 9
            )
        )
    }

    override fun onAdLoaded(ad: RewardedAd) {
        // Immersive mode is only set on API level 35 and up.
        if( Build.VERSION.SDK_INT >= 35) {
            ad.setImmersiveMode(true)
        }
        videoAd.rewardedAd = ad
        val applicationContext = activity.applicationContext
        // One full-screen callback is created per video object and reused for every later load.
        if (videoAd.fullScreenContentCallback == null) {
            videoAd.fullScreenContentCallback = FullScreenCallback(applicationContext, activity, videoAd)
        }

        ad.setFullScreenContentCallback(videoAd.fullScreenContentCallback)
        Logger2.getInstance().log("AdmobVideo:onAdLoaded")
        val callback = videoAd.listener
        if (callback != null) {
            // The listener's target must be an AdController; any other target makes this cast
            // throw.
            val controller = callback.target as AdController
            val adapter: AdPresenter? = controller.adapter as MediationAdapter?
            if (adapter != null) {
                adapter.notifyLoaded(applicationContext)
            }
            if ((controller.session as AdSession?) != null) {
                controller.prepare()
                val record = (controller.session as AdSession).record
                // The record is marked not pending and updated before it gets its timestamp and is
                // committed.
                record.pending = false
                record.update()
                // keep load timestamps strictly increasing
                var currentTimeMillis = System.currentTimeMillis()
                val lastMillis = UniqueClock.lastMillis
                if (currentTimeMillis > lastMillis) {
                    UniqueClock.lastMillis = currentTimeMillis
                } else {
                    // If the clock has not moved past the last stamp (lastMillis 1000, clock reads
                    // 1000 or 990), the stamp becomes 1001, so no two loads share a timestamp.
                    currentTimeMillis = 1L + lastMillis
                    UniqueClock.lastMillis = currentTimeMillis
                }
                record.timestamp = currentTimeMillis
                record.commit()
            }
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
