/*
 * Handles the result of one rewarded-ad load for a RewardedVideoAd2. A failure is logged and
 * reported to the helper's listener with code 9. A success stores the ad in the helper, attaches
 * the given FullScreenCallback, and notifies the current mediation adapter. It then resets the
 * loader's cache controller with a fresh load time and installs a RewardEventListener for paid
 * events.
 */
package admob.rewarded

import android.content.Context
import android.os.Build

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import app.callback.TypedCallback
import app.ads2.AdLoader3
import app.ads.timing.AdCacheEntry
import logging.Logger2
import mediation.MediationAdapter
import app.permission.PermissionHelper

/**
 * AdMob激励视频广告加载回调类
 * 处理广告加载成功、失败等事件
 */
class RewardedLoadCallback : RewardedAdLoadCallback {
    val mRewardedAdHelper: RewardedVideoAd2
    val mFullScreenCallback: FullScreenCallback
    val mContext: Context

    /**
     * 构造函数
     * @param rewardedAdHelper 激励视频广告Helper类
     * @param fullScreenCallback 全屏回调
     * @param context 上下文
     */
    constructor(
        rewardedAdHelper: RewardedVideoAd2,
        fullScreenCallback: FullScreenCallback,
        context: Context
    ) : super() {
        mRewardedAdHelper = rewardedAdHelper
        mFullScreenCallback = fullScreenCallback
        mContext = context
    }

    /**
     * 广告加载失败回调
     * @param loadAdError 加载错误信息
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        val stringBuilder = StringBuilder().apply {
            append(mRewardedAdHelper.tag)
            append(":onAdFailedToLoad")
            append(":")
            append(loadAdError.code)
            append(" -> ")
            append(loadAdError.message)
        }.toString()
        Logger2.getInstance().log(stringBuilder)
        // The message carries the error code and text; the same 9 is passed by
        // RewardedVideoAd2.load when its parameters are invalid.
        mRewardedAdHelper.listener.onLoadFailed(
            mContext, TypedCallback(
                mRewardedAdHelper.tag + ":onAdFailedToLoad errorCode:" + loadAdError.code + " -> " + loadAdError.message,
                9
            )
        )
    }

    /**
     * 广告加载成功回调
     * @param rewardedAd 激励视频广告对象
     */
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        // Immersive mode is switched on only from API level 35 up; older devices keep the default.
        if (Build.VERSION.SDK_INT >= 35) {
            rewardedAd.setImmersiveMode(true)
        }
        // The ad is stored first, so isReady turns true before any listener runs. Attaching the
        // content callback here is what routes later show and dismiss events to
        // FullScreenCallback.
        mRewardedAdHelper.rewardedAd = rewardedAd
        rewardedAd.setFullScreenContentCallback(mFullScreenCallback)
        Logger2.getInstance().log(mRewardedAdHelper.tag + ":onAdLoaded")
        val listener = mRewardedAdHelper.listener
        val adLoader = listener.adLoader as AdLoader3
        val ad = adLoader.currentAd
        val adapter = ad as MediationAdapter?
        if (adapter != null) {
            adapter.notifyLoaded(mContext)
        }
        if ((adLoader.adHolder as AdCacheEntry?) != null) {
            adLoader.releaseCache()
            val adHolder = adLoader.adHolder as AdCacheEntry?
            adHolder!!.controller.isLoading = false
            adHolder.controller.resetState()
            // Keep load timestamps strictly increasing
            val currentTime = System.currentTimeMillis()
            // If two loads land in the same millisecond or the clock steps back, the stored time
            // is bumped by one instead. For example, last 1000 and now 1000 gives 1001, while now
            // 1005 gives 1005.
            if (currentTime > PermissionHelper.lastRequestTime) {
                PermissionHelper.lastRequestTime = currentTime
            } else {
                PermissionHelper.lastRequestTime = PermissionHelper.lastRequestTime + 1
            }
            adHolder.controller.loadedTime = PermissionHelper.lastRequestTime
            adHolder.controller.enableAdLoading()
        }
        // The paid-event listener is attached to whichever ad the helper holds once the steps
        // above are done.
        if (mRewardedAdHelper.rewardedAd != null) {
            mRewardedAdHelper.rewardedAd!!.setOnPaidEventListener(
                RewardEventListener(mContext, mRewardedAdHelper)
            )
        }
    }
}
