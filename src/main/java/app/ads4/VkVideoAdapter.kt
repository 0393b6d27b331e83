/*
 * Wraps a VK RewardedUnit for rewarded video. load rejects bad input and muted devices with code
 * 9, builds the unit for the numeric slot id, and attaches a BannerAdSlot that receives the
 * caller's ChangeCallback. isReady and show need both the unit and the ready flag, which this
 * class reads but never assigns. destroy releases the unit.
 */
package app.ads4

import android.app.Activity
import ad.parser.ChangeCallback
import androidx.fragment.app.FragmentActivity
import app.AppHelper
import app.ads.AdRequest2
import app.callback.TypedCallback
import logging.Logger2
import mediation.MediationAdapter
import mediation.MediationParams
import adshow.AdManager
import vkads.RewardedUnit

open class VkVideoAdapter : MediationAdapter(3) {

    var ready = false
    var slotId: String? = null
    var video: RewardedUnit? = null


    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        Logger2.getInstance().log("VKVideo:load")
        if (activity == null || request == null || request.config == null || listener == null) {
            require(listener != null) { "VKVideo:Please check MediationListener is right." }
            (listener as ChangeCallback).onLoadFailed(
                activity,
                TypedCallback("VKVideo:Please check params is right.", 9)
            )
            return
        }
        if (AppHelper.isMuted(activity)) {
            (listener as ChangeCallback).onLoadFailed(
                activity,
                TypedCallback("VKVideo:not support mute!", 9)
            )
            return
        }
        if (!VkAdTypes.initialized) {
            VkAdTypes.initialized = true
        }
        try {
            slotId = request.config!!.id as String?
            video = RewardedUnit(slotId!!.toInt(), activity.applicationContext)
            // The activity must be a FragmentActivity; otherwise the cast throws and the catch
            // reports a load failure. The last argument, 2, differs from the 0 and 1 that the
            // native banner adapters pass.
            video!!.listener = (
                BannerAdSlot(
                    this, listener as ChangeCallback, activity as FragmentActivity, 2
                )
            )
            video!!.load()
        } catch (t: Throwable) {
            (listener as ChangeCallback).onLoadFailed(
                activity,
                TypedCallback(
                    "VKVideo:load exception, please check log",
                    9
                )
            )
            Logger2.getInstance().logError(t)
        }
    }

    @Synchronized
    override fun isReady(): Boolean {
        return video != null && ready
    }

    /**
     * Returns true only when the unit's show was called without throwing. markShowing runs first,
     * and clearShowing undoes the mark on failure.
     */
    @Synchronized
    override fun show(activity: Activity): Boolean {
        try {
            if (video != null && ready) {
                AdManager.getInstance().markShowing(activity)
                video!!.show()
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AdManager.getInstance().clearShowing(activity)
        }
        return false
    }

    @Synchronized
    override fun destroy(activity: Activity) {
        try {
            // Detaches the listener before destroying the unit, then clears the field so isReady
            // returns false.
            if (video != null) {
                video!!.listener = (null)
                video!!.destroy()
                video = null
            }
            Logger2.getInstance().log("VKVideo:destroy")
        } catch (t: Throwable) {
            Logger2.getInstance().logError(t)
        }
    }

    override fun describe() = "VKVideo@$slotId"
}
