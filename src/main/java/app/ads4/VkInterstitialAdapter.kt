/*
 * Wraps a VK InterstitialUnit behind the AdapterBase contract. load rejects bad input and muted
 * devices, then creates the unit for the numeric slot id and attaches an InterstitialAdListener2.
 * show, isReady and destroy are synchronized on the adapter, and all of them first check that the
 * unit exists.
 */
package app.ads4

import android.app.Activity
import adshow.AdManager
import app.AppHelper
import app.ad.InterstitialAdListener2
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.tasks.DispatchAdapter
import logging.Logger2
import mediation.AdapterBase
import mediation.MediationParams
import vkads.InterstitialUnit
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

open class VkInterstitialAdapter : AdapterBase() {

    /**
     * show and isReady both require this flag; this class reads it but never assigns it.
     */
    var loaded = false
    var slotId: String? = null
    var interstitial: InterstitialUnit? = null


    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("VKInterstitial:load")
        if (activity == null || request == null || request.config == null || listener == null) {
            require(listener != null) { "VKInterstitial:Please check MediationListener is right." }
            (listener as TypedCallback).showAd(
                activity, TypedCallback(
                    "VKInterstitial:Please check params is right.",
                    9
                )
            )
            return
        }
        // When AppHelper reports muted, load fails at once with code 9 and no unit is created.
        if (AppHelper.isMuted(activity)) {
            (listener as TypedCallback).showAd(
                activity, TypedCallback(
                    "VKInterstitial:not support mute!",
                    9
                )
            )
            return
        }
        if (!VkAdTypes.initialized) {
            VkAdTypes.initialized = true
        }
        try {
            val params = request.config
            slotId = params!!.id as String?
            val unitId = slotId!!.toInt()
            interstitial = InterstitialUnit(
                unitId, activity.applicationContext
            )
            // The activity must be a SplashActivity; any other type throws ClassCastException,
            // which the catch reports as a load failure.
            interstitial!!.listener =
                InterstitialAdListener2(
                    this, listener as TypedCallback, activity as SplashActivity
                )
            interstitial!!.load()
        } catch (t: Throwable) {
            (listener as TypedCallback).showAd(
                activity,
                TypedCallback(
                    "VKInterstitial:load exception, please check log",
                    9
                )
            )
            Logger2.getInstance().logError(t)
        }
    }

    /**
     * markShowing runs before the unit's show, and if show throws, clearShowing undoes the mark.
     * updateState is always called, with false when the unit is missing, not loaded, or failed to
     * show.
     */
    @Synchronized
    override fun show(activity: Activity, callback: DispatchAdapter) {
        var result = false
        try {
            if (interstitial != null && loaded) {
                AdManager.getInstance().markShowing(activity)
                interstitial!!.show()
                result = true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AdManager.getInstance().clearShowing(activity)
        }
        callback.updateState(result)
    }

    @Synchronized
    override fun destroy(activity: Activity) {
        try {
            if (interstitial != null) {
                // The listener is detached first, then the unit is destroyed and the reference
                // dropped, so isReady reports false afterwards.
                interstitial!!.listener = null
                interstitial!!.destroy()
                interstitial = null
            }
            Logger2.getInstance().log("VKInterstitial:destroy")
        } catch (t: Throwable) {
            Logger2.getInstance().logError(t)
        }
    }

    @Synchronized
    override fun isReady(): Boolean {
        return interstitial != null && loaded
    }

    override fun describe() = "VKInterstitial@$slotId"
}
