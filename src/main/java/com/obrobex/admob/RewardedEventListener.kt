package com.obrobex.admob

import android.content.Context
import app.ads.timing.AdCacheEntry
import app.ads2.AdLoader3
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import logging.Logger2

/**
 * Reward and paid events of an AdmobRewardedVideo: an earned reward marks the rewarded-ad
 * controller of the loader that served it; a paid event goes to the revenue report.
 */
class RewardedEventListener(val video: AdmobRewardedVideo, val context: Context) :
    OnUserEarnedRewardListener, OnPaidEventListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        Logger2.getInstance().log("AdmobVideo:onRewarded")
        val loader = video.listener?.owner as AdLoader3? ?: return
        (loader.adHolder as AdCacheEntry?)?.controller?.rewarded = true
    }

    override fun onPaidEvent(adValue: AdValue) {
        val source = video.rewardedAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
        AdmobHelper.logPaidEvent(context, adValue, video.adUnitId, source, "AdmobVideo", video.commonConfig)
    }
}
