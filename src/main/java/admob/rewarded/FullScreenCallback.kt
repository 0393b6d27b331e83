/*
 * Routes the ad SDK's full-screen lifecycle events for four ad wrappers through one callback,
 * choosing behaviour by kind. Kinds 0 and 2 serve app-open holders whose payload is a
 * DispatchAdapter, while kind 1 and any other value serve rewarded videos. The meaning of host,
 * activity and payload changes with kind, so each branch casts them to its own types, and a wrong
 * pairing fails with a ClassCastException only when the event arrives. Clicks notify the current
 * mediation adapter, reset and refresh the loader's cache controller and record the click.
 * Dismissals and show failures call AdManager's dismiss hook, notify the listener and drop the ad,
 * while shows update the dispatcher or listener.
 */
package admob.rewarded

import app.ads.timing.AdCacheEntry
import app.ads.timing.AdConfigHolder
import app.ads2.AdLoader3
import app.tasks.DispatchAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.obrobex.admob.AdmobOpenAd
import com.obrobex.admob.AdmobRewardedVideo
import logging.Logger2
import mediation.AdapterBase
import mediation.MediationAdapter
import manager.AdManager
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * 全屏回调类，处理广告全屏显示的各种事件
 * 包括广告显示、隐藏、点击等事件的统一处理
 */
class FullScreenCallback(val host: Any?, val activity: Any?,
                        val payload: Any?, val kind: Int) : FullScreenContentCallback() {

    /**
     * Builds a rewarded-video callback with kind 3, which falls to the else branches: host is the
     * Context, activity is the FragmentActivity later passed to destroy, and payload is the
     * AdmobRewardedVideo.
     */
    constructor(context: Context, activity: FragmentActivity, video: AdmobRewardedVideo) : this(context, activity, video, 3)

    /**
     * 广告点击事件回调
     */
    override fun onAdClicked() {
        // Every branch runs in the same order: forward to super, notify the adapter, release the
        // loader's cache, reset and then refresh its controller, record the click, and log. The
        // kinds differ only in which argument holds the listener and in the holder type cast,
        // AdConfigHolder for app-open and AdCacheEntry for video.
        when (kind) {
            0 -> {
                super.onAdClicked()
                // For kind 0, host is the AppOpenHolder and activity must be a non-null Activity;
                // the holder's listener is read without a null check.
                val holder = host as AppOpenHolder
                val listener = holder.listener
                val adLoader = listener.target as AdLoader3
                val ad = adLoader.currentAd
                // currentAd may be null, in which case no adapter is notified but the click is
                // still recorded and logged.
                val adapter = ad as AdapterBase?
                val activity = this.activity as Activity
                if (adapter != null) {
                    adapter.notifyClicked(activity)
                }
                // The cast only tests whether an adHolder exists; when there is none, the cache
                // and controller are left alone and only the click is recorded.
                if ((adLoader.adHolder as AdConfigHolder?) != null) {
                    adLoader.releaseCache()
                    val adHolder = adLoader.adHolder as AdConfigHolder?
                    adHolder!!.controller.resetState()
                    adHolder.controller.refresh()
                }
                adLoader.recordAdClick(activity)
                val adFormatString = StringBuilder()
                adFormatString.append(holder.tag).append(":onAdClicked")
                Logger2.getInstance().log(adFormatString.toString())
            }

            // Kind 1 swaps roles: activity holds the RewardedVideoAd2, and host is the Context
            // used for the adapter notification and the click record.
            1 -> {
                super.onAdClicked()
                val videoAd = activity as RewardedVideoAd2
                val listener = videoAd.listener
                val adLoader = listener.adLoader as AdLoader3
                val ad = adLoader.currentAd
                val adapter = ad as MediationAdapter?
                val potentialActivity = host as Context
                if (adapter != null) {
                    adapter.notifyClicked(potentialActivity)
                }
                if ((adLoader.adHolder as AdCacheEntry?) != null) {
                    adLoader.releaseCache()
                    val adHolder = adLoader.adHolder as AdCacheEntry?
                    adHolder!!.controller.resetState()
                    adHolder.controller.refresh()
                }
                adLoader.recordAdClick(potentialActivity)
                val adFormatString = StringBuilder()
                adFormatString.append(videoAd.tag).append(":onAdClicked")
                Logger2.getInstance().log(adFormatString.toString())
            }

            2 -> {
                super.onAdClicked()
                val adOpen = host as AdmobOpenAd
                val listener = adOpen.listener
                // Kind 2 tolerates a missing listener, skipping the adapter, cache and click work
                // but still logging the click.
                if (listener != null) {
                    val adLoader = listener.target as AdLoader3
                    val ad = adLoader.currentAd
                    val adapter = ad as AdapterBase?
                    val activity = this.activity as Activity
                    if (adapter != null) {
                        adapter.notifyClicked(activity)
                    }
                    if ((adLoader.adHolder as AdConfigHolder?) != null) {
                        adLoader.releaseCache()
                        val adHolder = adLoader.adHolder as AdConfigHolder?
                        adHolder!!.controller.resetState()
                        adHolder.controller.refresh()
                    }
                    adLoader.recordAdClick(activity)
                }
                Logger2.getInstance().log("AdmobOpenAd:onAdClicked")
            }

            else -> {
                // Payload is the AdmobRewardedVideo here; with no listener, only the log line is
                // written.
                super.onAdClicked()
                val video = payload as AdmobRewardedVideo
                val listener = video.listener
                if (listener != null) {
                    val adLoader = listener.adLoader as AdLoader3
                    val ad = adLoader.currentAd
                    val adapter = ad as MediationAdapter?
                    val potentialActivity = host as Context
                    if (adapter != null) {
                        adapter.notifyClicked(potentialActivity)
                    }
                    if ((adLoader.adHolder as AdCacheEntry?) != null) {
                        adLoader.releaseCache()
                        val adHolder = adLoader.adHolder as AdCacheEntry?
                        adHolder!!.controller.resetState()
                        adHolder.controller.refresh()
                    }
                    adLoader.recordAdClick(potentialActivity)
                }
                Logger2.getInstance().log("AdmobVideo:onAdClicked")
            }
        }
    }

    /**
     * 广告关闭事件回调
     */
    override fun onAdDismissedFullScreenContent() {
        // Each branch ends by releasing the ad: app-open kinds detach the callback and null
        // appOpenAd, while video kinds call destroy.
        when (kind) {
            0 -> {
                val adHolder = host as AppOpenHolder
                // When isSkipDismissCheck is set, AdManager is not told about the dismissal, but
                // the overlay is still closed and the ad cleared.
                if (!adHolder.isSkipDismissCheck) {
                    AdManager.getInstance().onFullScreenDismiss(activity as Activity?)
                }
                Logger2.getInstance().log("onAdDismissedFullScreenContent")
                adHolder.listener.closeAdOverlay()
                val openAd = adHolder.appOpenAd
                if (openAd != null) {
                    // The SDK callback is detached before the reference is nulled, so this object
                    // receives no further events from that ad.
                    openAd.setFullScreenContentCallback(null)
                }
                adHolder.appOpenAd = null
            }

            1 -> {
                val videoAd = activity as RewardedVideoAd2
                val adFormatString = StringBuilder()
                adFormatString.append(videoAd.tag)
                    .append(":onAdDismissedFullScreenContent")
                Logger2.getInstance().log(adFormatString.toString())
                // isAdsDisabled gates only the AdManager notification; in this branch the listener
                // is always told and the ad is always destroyed.
                if (!videoAd.isAdsDisabled) {
                    AdManager.getInstance().onFullScreenDismiss(host as Context)
                }
                videoAd.listener.onDismissed()
                // In kind 1 payload holds the FragmentActivity. RewardedVideoAd2.destroy ignores
                // that argument, clears the content callback and nulls rewardedAd, so isReady
                // turns false.
                videoAd.destroy(payload as FragmentActivity?)
            }

            2 -> {
                val open = host as AdmobOpenAd
                // With a null activity, kind 2 skips the dismiss hook, the log and the overlay
                // close, yet it still detaches and clears appOpenAd.
                val activity = this.activity as Activity?
                if (activity != null) {
                    if (!open.suppressDismiss) {
                        AdManager.getInstance().onFullScreenDismiss(activity)
                    }
                    Logger2.getInstance().log("onAdDismissedFullScreenContent")
                    open.listener?.closeAdOverlay()
                }
                val adHolder = open.appOpenAd
                if (adHolder != null) {
                    adHolder.setFullScreenContentCallback(null)
                    open.appOpenAd = null
                }
            }

            else -> {
                Logger2.getInstance().log("AdmobVideo:onAdDismissedFullScreenContent")
                val video = payload as AdmobRewardedVideo
                // When consent is set, the AdManager dismiss hook is suppressed, the same role
                // isAdsDisabled plays in kind 1.
                if (!video.consent) {
                    AdManager.getInstance().onFullScreenDismiss(host as Context)
                }
                video.listener?.onDismissed()
                video.destroy(activity as FragmentActivity?)
            }
        }
    }

    /**
     * 广告显示失败事件回调
     * @param adError 错误信息
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // A failure to show is handled like a dismissal: the same dismiss hook and flags apply,
        // and the app-open kinds also report false to their dispatcher.
        when (kind) {
            0 -> {
                val adHolder = host as AppOpenHolder
                val potentialActivity = activity as Activity?
                val dispatcher = payload as DispatchAdapter
                // Holding the holder's lock orders this update against
                // onAdShowedFullScreenContent, which sets the same dispatcher to true under the
                // same lock.
                synchronized(adHolder.lock) {
                    if (!adHolder.isSkipDismissCheck) {
                        AdManager.getInstance().onFullScreenDismiss(potentialActivity)
                    }
                    Logger2.getInstance().log("onAdFailedToShowFullScreenContent:" + adError.message)
                    dispatcher.updateState(false)
                }
            }

            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val videoAd = activity as RewardedVideoAd2
                val tagInfo = StringBuilder()
                tagInfo.append(videoAd.tag)
                    .append(":onAdFailedToShowFullScreenContent:")
                    .append(adError.code)
                    .append(" -> ")
                    .append(adError.message)
                Logger2.getInstance().log(tagInfo.toString())
                if (!videoAd.isAdsDisabled) {
                    AdManager.getInstance().onFullScreenDismiss(host as Context)
                }
                // After a failed show the listener still receives onDismissed and the ad is
                // destroyed, so callers reach the same end state as after a normal close.
                videoAd.listener.onDismissed()
                videoAd.destroy(payload as FragmentActivity?)
            }

            2 -> {
                val open = host as AdmobOpenAd
                synchronized(open.lock) {
                    val potentialActivity = activity as Activity?
                    if (potentialActivity != null) {
                        if (!open.suppressDismiss) {
                            AdManager.getInstance().onFullScreenDismiss(potentialActivity)
                        }
                        Logger2.getInstance()
                            .log("onAdFailedToShowFullScreenContent:" + adError.message)
                        (payload as DispatchAdapter).updateState(false)
                    }
                }
            }

            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val video = payload as AdmobRewardedVideo
                if (!video.consent) {
                    AdManager.getInstance().onFullScreenDismiss(host as Context)
                }
                val message = StringBuilder()
                message.append("AdmobVideo:onAdFailedToShowFullScreenContent:")
                    .append(adError.code)
                    .append(" -> ")
                    .append(adError.message)
                Logger2.getInstance().log(message.toString())
                video.listener?.onDismissed()
                video.destroy(activity as FragmentActivity?)
            }
        }
    }

    /**
     * 广告展示事件回调
     */
    override fun onAdImpression() {
        // Impressions are only logged. The tag comes from the AppOpenHolder in kind 0 and from the
        // RewardedVideoAd2 in kind 1, while kinds 2 and 3 use fixed labels.
        when (kind) {
            0 -> {
                super.onAdImpression()
                val adFormatString = StringBuilder()
                adFormatString.append((host as AppOpenHolder).tag).append(":onAdImpression")
                Logger2.getInstance().log(adFormatString.toString())
            }

            1 -> {
                super.onAdImpression()
                val adFormatString = StringBuilder()
                adFormatString.append((activity as RewardedVideoAd2).tag).append(":onAdImpression")
                Logger2.getInstance().log(adFormatString.toString())
            }

            2 -> {
                super.onAdImpression()
                Logger2.getInstance().log("AdmobOpenAd:onAdImpression")
            }

            else -> {
                super.onAdImpression()
                Logger2.getInstance().log("AdmobVideo:onAdImpression")
            }
        }
    }

    /**
     * 广告显示成功事件回调
     */
    override fun onAdShowedFullScreenContent() {
        // App-open kinds mark their dispatcher as showing under the same lock used on failure;
        // video kinds pass the host Context to the listener's onShown.
        when (kind) {
            0 -> {
                val adHolder = host as AppOpenHolder
                val dispatcher = payload as DispatchAdapter
                synchronized(adHolder.lock) {
                    Logger2.getInstance().log(adHolder.tag + " onAdShowedFullScreenContent")
                    dispatcher.updateState(true)
                }
            }

            1 -> {
                val videoAd = activity as RewardedVideoAd2
                val adFormatString = StringBuilder()
                adFormatString.append(videoAd.tag)
                    .append(":onAdShowedFullScreenContent")
                Logger2.getInstance().log(adFormatString.toString())
                videoAd.listener.onShown(host as Context)
            }

            2 -> {
                val open = host as AdmobOpenAd
                synchronized(open.lock) {
                    // A null activity in kind 2 leaves the dispatcher untouched and writes no log.
                    val potentialActivity = activity as Activity?
                    if (potentialActivity != null) {
                        Logger2.getInstance().log("AdmobOpenAd onAdShowedFullScreenContent")
                        (payload as DispatchAdapter).updateState(true)
                    }
                }
            }

            else -> {
                Logger2.getInstance().log("AdmobVideo:onAdShowedFullScreenContent")
                val listener = (payload as AdmobRewardedVideo).listener
                if (listener != null) {
                    listener.onShown(host as Context)
                }
            }
        }
    }
}
