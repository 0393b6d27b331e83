/*
 * Loads a VK native banner unit for "vk-nb-" ids. load reads layout, ad-choices and root-layout
 * settings from the request's extras. It builds a NativeBannerUnit for the numeric slot id, sets
 * load mode 1 on both the ad context and its settings, and wires in a BannerAdSlot around the
 * caller's CallbackHolder. destroy only detaches the listener and drops the reference.
 */
package app.ads4

import android.app.Activity
import android.os.Bundle
import ad.parser.AdContext
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.library.CallbackHolder
import config.AdConfig2
import logging.Logger2
import mediation.BannerHost
import mediation.MediationParams
import nativeunits.NativeBannerUnit

open class VkNativeBannerAdapter : BannerHost(3) {

    var slotId: String? = null
    var nativeBanner: NativeBannerUnit? = null
    var layoutId = 2131558454
    var adChoicesPosition = 0
    var rootLayoutId = 2131558455
    var params: AdConfig2? = null


    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("VKNativeBanner:load")
        if (activity == null || request!!.config == null || listener == null) {
            require(listener != null) { "VKNativeBanner:Please check MediationListener is right." }
            (listener as CallbackHolder).handleAdFailure(
                activity, TypedCallback(
                    "VKNativeBanner:Please check params is right.",
                    9
                )
            )
            return
        }

        if (!VkAdTypes.initialized) {
            VkAdTypes.initialized = true
        }

        try {
            params = request.config
            if ((params!!.extras as Bundle?) != null) {
                // Each getInt falls back to the field's initial value when its key is missing. The
                // parser never writes root_layout_id, and it omits layout_id when the layout id is
                // 0.
                layoutId = (params!!.extras as Bundle?)?.getInt("layout_id", 2131558454) as Int
                adChoicesPosition = (params!!.extras as Bundle?)?.getInt("ad_choices_position", 0) as Int
                rootLayoutId = (params!!.extras as Bundle?)?.getInt("root_layout_id", 2131558455) as Int
            }
            slotId = params!!.id as String?
            val unitId = slotId!!.toInt()
            nativeBanner = NativeBannerUnit(unitId, activity.applicationContext)
            (nativeBanner!!.ad as AdContext).loadMode = 1
            (nativeBanner!!.ad as AdContext).settings.loadMode = 1
            // Only adChoicesPosition reaches the unit here; layoutId and rootLayoutId stay on the
            // adapter.
            nativeBanner!!.adChoicesPlacement = adChoicesPosition

            // This adapter passes 0 as the last BannerAdSlot argument; the V2 adapter passes 1 and
            // the video adapter passes 2.
            nativeBanner!!.listener =
                BannerAdSlot(
                    this, activity, listener as CallbackHolder, 0
                )
            nativeBanner!!.load()
        } catch (t: Throwable) {
            (listener as CallbackHolder).handleAdFailure(
                activity,
                TypedCallback("VKNativeBanner:load exception, please check log", 9)
            )
            Logger2.getInstance().logError(t)
        }
    }

    @Synchronized
    override fun destroy(activity: Activity) {
        try {
            if (nativeBanner != null) {
                nativeBanner!!.listener = null
                nativeBanner = null
            }
        } catch (e: Throwable) {
            Logger2.getInstance().logError(e)
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun describe() = "VKNativeBanner@$slotId"
}
