/*
 * Loads a VK banner view for the mediation layer. load checks its inputs and stores the request
 * config and slot id. It then builds a BannerAdView on the application context, with refresh taken
 * from the vk_b_refresh setting, and routes results to a BannerListener that wraps the caller's
 * CallbackHolder. destroy detaches that listener and releases the view.
 */
package app.ads4

import android.app.Activity
import ads.util.AdUtils
import adlisteners.BannerListener
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import config.AdConfig2
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams
import vkads.BannerAdView

open class VkBannerAdapter : BannerHost(3) {

    var banner: BannerAdView? = null
    var slotId: String? = null
    var params: AdConfig2? = null


    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("VKBanner:load")
        // A null request throws here before any callback. A null listener makes require throw
        // IllegalArgumentException; any other missing input is reported through handleAdFailure
        // with code 9.
        if (activity == null || request!!.config == null || listener == null) {
            require(listener != null) { "VKBanner:Please check MediationListener is right." }
            (listener as CallbackHolder).handleAdFailure(
                activity, TypedCallback(
                    "VKBanner:Please check params is right.",
                    9
                )
            )
            return
        }

        if (!VkAdTypes.initialized) {
            VkAdTypes.initialized = true
        }
        params = request.config
        val context = activity.applicationContext
        try {
            // A slot id that is not numeric makes toInt throw. The catch below turns that into a
            // code 9 failure and logs it.
            slotId = params!!.id as String?
            banner = BannerAdView(activity.applicationContext)

            //设置广告是否自动刷新
            banner!!.setRefreshAd(AdUtils.getCommonBoolean(context, "vk_b_refresh", true))
            // 设置广告位ID
            banner!!.setSlotId(slotId!!.toInt())
            // 注册监听器
            banner!!.setListener(
                BannerListener(
                    this, listener as CallbackHolder, activity, context
                )
            )
            // 加载广告
            banner!!.load()
        } catch (t: Throwable) {
            (listener as CallbackHolder).handleAdFailure(
                context,
                TypedCallback("VKBanner:load exception, please check log", 9)
            )
            Logger2.getInstance().logError(t)
        }
    }

    override fun destroy(activity: Activity) {
        try {
            if (banner != null) {
                banner!!.setListener(null)
                banner!!.destroy()
                banner = null
            }
            Logger2.getInstance().log("VKBanner:destroy")
        } catch (t: Throwable) {
            Logger2.getInstance().logError(t)
        }
    }

    /**
     * Reads "VKBanner@null" until load has set the slot id.
     */
    override fun describe() = "VKBanner@$slotId"

    override fun pause() {
    }

    override fun resume() {
    }
}
