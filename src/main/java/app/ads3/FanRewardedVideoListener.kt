/*
 * Relays Facebook rewarded video SDK events to a ChangeCallback, and for load and click also to
 * the callback's AdLoader3 and its cache entry. The listener is fixed at construction, so the
 * adapter's destroy clearing mediationListener does not silence it. Each handler returns early
 * when the listener is null.
 */
package app.ads3

import android.content.Context
import app.ads.timing.AdCacheEntry
import app.callback.TypedCallback
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAdListener
import ad.parser.ChangeCallback
import app.ads2.AdLoader3
import logging.Logger2
import manager.AdManager
import timing.UniqueTime

/**
 * Facebook rewarded video listener
 */
public class FanRewardedVideoListener(adapter: FanRewardedVideoAd, context: Context, listener: ChangeCallback?) : RewardedVideoAdListener {

    val adapter: FanRewardedVideoAd = adapter
    val context: Context = context
    val listener: ChangeCallback? = listener

    override fun onAdClicked(ad: Ad) {
        Logger2.getInstance().log(context, "FanVideo:onAdClicked")
        /** 成功点击后回调 */
        val listener: ChangeCallback = this.listener ?: return
        // This assumes the callback's loader is an AdLoader3; any other type throws here.
        val adLoader: AdLoader3 = listener.adLoader as AdLoader3
        adLoader.adapter?.notifyClicked(context)
        // Only with a controller is the timer stopped and the entry cancelled before being marked
        // clicked; handleClick runs either way.
        if (adLoader.controller != null) {
            adLoader.stopTimer()
            val entry: AdCacheEntry = adLoader.controller!!.entry
            entry.cancel()
            entry.onClicked()
        }
        adLoader.handleClick(context)
    }

    override fun onAdLoaded(ad: Ad) {
        val listener: ChangeCallback? = this.listener
        if (listener != null) {
            val adLoader: AdLoader3 = listener.adLoader as AdLoader3
            adLoader.adapter?.notifyLoaded(context)
            if (adLoader.controller != null) {
                adLoader.stopTimer()
                val entry: AdCacheEntry = adLoader.controller!!.entry
                entry.expired = false
                entry.cancel()
                /** 保证时间戳单调递增 */
                var currentTimeMillis = System.currentTimeMillis()
                val lastTime = UniqueTime.lastTime
                if (currentTimeMillis > lastTime) {
                    UniqueTime.lastTime = currentTimeMillis
                } else {
                    currentTimeMillis = 1L + lastTime
                    UniqueTime.lastTime = currentTimeMillis
                }
                entry.loadTime = currentTimeMillis
                entry.onLoaded()
            }
        }
        kotlin.jvm.internal.i_2.q("FanVideo:onAdLoaded")
    }

    /**
     * SDK errors reach the listener as a failure with code 9, the same code load uses.
     */
    override fun onError(ad: Ad, error: AdError) {
        Logger2.getInstance().log(context, "FanVideo:onError errorCode:" + error.errorCode + " " + error.errorMessage)

        val listener: ChangeCallback = this.listener ?: return
        listener.onLoadFailed(
            context,
            TypedCallback("FanVideo:onError errorCode:" + error.errorCode + " " + error.errorMessage, 9)
        )
    }

    override fun onLoggingImpression(ad: Ad) {
        Logger2.getInstance().log(context, "FanVideo:onLoggingImpression")

        val listener: ChangeCallback = this.listener ?: return
        listener.onShown(context)
    }

    override fun onRewardedVideoClosed() {
        // This runs before the listener check, so AdManager hears of the close even without a
        // listener.
        AdManager.getInstance().closeAd(context)
        Logger2.getInstance().log(context, "FanVideo:onRewardedVideoAdClosed")

        val listener: ChangeCallback = this.listener ?: return
        listener.onDismissed()
    }

    /**
     * Completion is what triggers the reward, not the close.
     */
    override fun onRewardedVideoCompleted() {
        Logger2.getInstance().log(context, "FanVideo:onRewardedVideoCompleted")

        val listener: ChangeCallback = this.listener ?: return
        listener.notifyReward(context)
    }

}
