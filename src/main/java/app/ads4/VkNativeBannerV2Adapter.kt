/*
 * Loads a VK NativeUnit for "vk-nbn-" ids, following the same steps as VkNativeBannerAdapter: read
 * the layout extras, build the unit for the numeric slot id, set the ad-choices placement, attach
 * a BannerAdSlot and load. It differs in three ways: the unit type, load mode 0 on the ad context
 * and its settings, and 1 as the BannerAdSlot's last argument. destroy only detaches the listener
 * and drops the reference.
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
import nativeunits.NativeUnit

open class VkNativeBannerV2Adapter : BannerHost(3) {

    var slotId: String? = null
    var nativeBanner: NativeUnit? = null
    var layoutId = 2131558454
    var adChoicesPosition = 0
    var rootLayoutId = 2131558455
    var params: AdConfig2? = null


    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        // The log tag and describe text match VkNativeBannerAdapter's, so log lines from the two
        // adapters read the same.
        Logger2.getInstance().log("VKNativeBanner:load")
        // A null request throws before any callback. A null listener makes require throw
        // IllegalArgumentException, and any other missing input fails with code 9.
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
                layoutId = (params!!.extras as Bundle?)?.getInt("layout_id", 2131558454) as Int
                adChoicesPosition = (params!!.extras as Bundle?)?.getInt("ad_choices_position", 0) as Int
                rootLayoutId = (params!!.extras as Bundle?)?.getInt("root_layout_id", 2131558455) as Int
            }
            // A non-numeric slot id throws in toInt, and the catch reports it as a code 9 load
            // failure.
            slotId = params!!.id as String?
            val unitId = slotId!!.toInt()
            nativeBanner = NativeUnit(unitId, activity.applicationContext)
            (nativeBanner!!.ad as AdContext).loadMode = 0
            (nativeBanner!!.ad as AdContext).settings.loadMode = 0
            nativeBanner!!.adChoicesPlacement = adChoicesPosition
            nativeBanner!!.listener =
                BannerAdSlot(
                    this, activity, listener as CallbackHolder, 1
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
