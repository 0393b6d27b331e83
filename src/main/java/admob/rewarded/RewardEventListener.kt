/*
 * Receives reward and revenue events for one RewardedVideoAd2. A reward is logged and forwarded to
 * the helper's listener with the stored Context, and a paid event goes to AdmobHelper.logPaidEvent
 * together with the helper's ad unit id, tag and common config.
 */
package admob.rewarded

import android.content.Context

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.obrobex.admob.AdmobHelper

import logging.Logger2

class RewardEventListener(
    val mContext: Context,
    val mRewardedAdHelper: RewardedVideoAd2
) : OnUserEarnedRewardListener, OnPaidEventListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val sb = StringBuilder()
        sb.append(mRewardedAdHelper.tag).append(":onRewarded")
        Logger2.getInstance().log(sb.toString())
        mRewardedAdHelper.listener.notifyReward(mContext)
    }

    override fun onPaidEvent(adValue: AdValue) {
        val adUnitId = mRewardedAdHelper.adUnitId
        val rewardedAd = mRewardedAdHelper.rewardedAd
        // The loaded ad or its response info may be missing; in that case null is passed as the ad
        // source name instead of failing.
        val loadedAdapterResponseInfo = if(rewardedAd == null) null else rewardedAd.responseInfo
        AdmobHelper.logPaidEvent(mContext, adValue, adUnitId, if(loadedAdapterResponseInfo==null) null else loadedAdapterResponseInfo.loadedAdapterResponseInfo?.adSourceName, mRewardedAdHelper.tag, mRewardedAdHelper.commonConfig)
    }
}
