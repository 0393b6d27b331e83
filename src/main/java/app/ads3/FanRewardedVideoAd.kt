/*
 * Wraps a Facebook rewarded video behind the MediationAdapter contract. load validates its inputs
 * and refuses to load when the client check fails, the device is muted or the config extras flag a
 * child audience. Otherwise it stores the config and placement id and hands loading to
 * AppUtils2.startFanTask with an AdLoadCallback. Every rejection reaches the listener's
 * onLoadFailed with code 9. isReady and show act only once rewardedVideoAd is set and loaded, and
 * destroy releases it and drops the listener.
 */
package app.ads3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.AppHelper
import app.callback.TypedCallback
import com.facebook.ads.RewardedVideoAd
import config.AdConfig2
import fanconfig.FanConfig
import install.AppInstallChecker
import ad.parser.ChangeCallback
import logging.Logger2
import manager.AdManager
import mediation.MediationAdapter
import mediation.MediationParams
import app.ads.AdRequest2
import app.tasks.AdLoadCallback
import app.media.util.AppUtils2

/**
 * Facebook激励视频广告
 */
open class FanRewardedVideoAd : MediationAdapter(3) {

    /**
     * This class never gives it a non-null value, so isReady and show stay false until something
     * else sets it; destroy releases and clears it.
     */
    var rewardedVideoAd: RewardedVideoAd? = null
    var destroyed = false
    var params: AdConfig2? = null
    /**
     * Failure reports go through safe calls, so once destroy nulls this, they are silently
     * dropped.
     */
    var mediationListener: ChangeCallback? = null
    var placementId: String? = null

    /**
     * load video ad
     */
    public final override
    fun load(activity: Activity, request: AdRequest2?, listener: MediationParams?) {
        val context: Context? = activity.applicationContext
        kotlin.jvm.internal.i_2.q("FanVideo:load")

        /** 回调监听 */
        mediationListener = listener as ChangeCallback?

        /** 必须包含参数 */
        if (context != null && request != null) {
            val config: AdConfig2? = request.config
            if (config != null && listener != null) {

                /** Facebook服务启动提示 */
                if (!AppInstallChecker.isInstalled(context)) {
                    /** 加载出错回调 */
                    mediationListener?.onLoadFailed(context, TypedCallback("FanVideo:Facebook client not install.", 9))
                    return
                }

                /** 静音时提示不支持 */
                if (AppHelper.isMuted(context)) {
                    /** 加载出错回调 */
                    mediationListener?.onLoadFailed(context, TypedCallback("FanVideo:not support mute.", 9))
                    return
                }
                this.params = config

                /** 面向儿童的请求不加载Facebook广告 */
                val extras: Bundle? = params?.extras as Bundle?
                if (extras?.getBoolean("ad_for_child") == true) {
                    /** 加载出错回调 */
                    mediationListener?.onLoadFailed(context, TypedCallback("FanVideo:Facebook only serve users at least 13 years old.", 9))
                    return
                }

                /** 开始加载 */
                try {
                    // A null placement id fails the String cast and a plain Activity fails the
                    // FragmentActivity cast; both are caught below and reported as a load
                    // exception.
                    placementId = params?.placementId as String
                    AppUtils2.startFanTask(context, placementId!!, FanConfig.executor, AdLoadCallback(this, activity as FragmentActivity, context))
                } catch (ex: Throwable) {
                    /** 加载出错回调 */
                    mediationListener?.onLoadFailed(context, TypedCallback("FanVideo:load exception, please check log ${ex.message}", 9))
                    kotlin.jvm.internal.i_2.v(ex)
                }
                return
            }
        }
        // This is reached when context, request, config or listener is null; a null listener
        // throws, otherwise the listener hears a params error.
        if (listener == null) {
            throw IllegalArgumentException("FanVideo:Please check MediationListener is right.")
        }
        (listener as ChangeCallback).onLoadFailed(context, TypedCallback("FanVideo:Please check params is right.", 9))
    }

    /**
     * check ad is ready or not
     */
    public final override
    fun isReady(): Boolean {
        return rewardedVideoAd != null && rewardedVideoAd!!.isAdLoaded
    }

    /**
     * show videoAd
     */
    public final override
    /**
     * The ad is marked as showing before the SDK call; an unloaded ad or any exception yields
     * false.
     */
    fun show(activity: Activity): Boolean {
        try {
            if (rewardedVideoAd != null && rewardedVideoAd!!.isAdLoaded) {
                AdManager.getInstance().markShowing(activity.applicationContext)
                return rewardedVideoAd!!.show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * ad description
     */
    public final override
    fun describe(): String {
        return kotlin.jvm.internal.i_2.g(placementId, StringBuilder("FanVideo@"))
    }

    /**
     * destroy ad
     */
    public final override
    /**
     * The flag is set and the listener dropped even when no ad exists; errors are logged, not
     * thrown.
     */
    fun destroy(activity: Activity) {
        try {
            destroyed = true
            if (rewardedVideoAd != null) {
                rewardedVideoAd!!.destroy()
                rewardedVideoAd = null
            }
            mediationListener = null

            /** 日志 */
            Logger2.getInstance().log(activity.applicationContext, "FanVideo:destroy")
        } catch (e: Throwable) {
            /** 日志 */
            Logger2.getInstance().logError(activity.applicationContext, e)
        }
    }

}
