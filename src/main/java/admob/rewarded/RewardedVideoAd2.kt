/*
 * Wraps a single AdMob rewarded ad as a MediationAdapter. load reads flags from the request's
 * config bundle, applies the child-directed setting, and starts AdmobHelper initialization with an
 * AdmobInitCallback carrying this object and the listener. RewardedLoadCallback later stores the
 * loaded ad in rewardedAd. isReady and show are synchronized on this object and depend on
 * rewardedAd being non-null, while destroy detaches the content callback and clears the ad.
 */
package admob.rewarded

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.ads.rewarded.RewardedAd
import com.obrobex.admob.AdmobHelper

import ad.parser.ChangeCallback
import app.ads.AdRequest2
import app.callback.TypedCallback
import config.AdConfig2
import logging.Logger2
import mediation.MediationAdapter
import mediation.MediationParams
import manager.AdManager

class RewardedVideoAd2 : MediationAdapter(3) {
    lateinit var adConfig: AdConfig2
    /**
     * Read by describe and by RewardEventListener when logging paid events.
     */
    var adUnitId: String = ""
    var rewardedAd: RewardedAd? = null
    /**
     * When set, the AdManager show hook here and the dismiss hook in FullScreenCallback are
     * skipped.
     */
    var isAdsDisabled: Boolean = false

    var isChildDirected: Boolean = false
    var commonConfig: String? = null
    var isTest: Boolean = false

    /**
     * Assigned only by a load that gets a full set of parameters; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ChangeCallback

    val tag = "AdManagerVideo"

    override fun load(activity: Activity?, adRequest: AdRequest2?, mediationListenerParam: MediationParams?) {
        Logger2.getInstance().log("$tag:load")
        // A non-null activity and request, a config, and params are all needed; otherwise load
        // falls through to the error handling below.
        if (activity != null && adRequest != null) {
            val config = adRequest.config
            if (config != null && mediationListenerParam != null) {
                val callback = mediationListenerParam as ChangeCallback
                listener = callback
                adConfig = config
                // When the config has no bundle, the three flags keep their previous values.
                val bundle = config.commonConfig as Bundle?
                if (bundle != null) {
                    isChildDirected = bundle.getBoolean("ad_for_child")
                    commonConfig =
                        adConfig.commonConfig.getString("common_config", "")
                    isTest = adConfig.commonConfig.getBoolean("skip_init")
                }
                if (isChildDirected) {
                    AdmobHelper.setChildDirected()
                }
                // The activity must be a FragmentActivity, or the cast in this call throws.
                AdmobHelper.initialize(
                    activity,
                    isTest,
                    AdmobInitCallback(4, this, callback, activity as FragmentActivity)
                )
                return
            }
        }
        // Without a params object there is nowhere to report a failure, so an
        // IllegalArgumentException is thrown; otherwise the listener gets a failure with code 9.
        if(mediationListenerParam==null){
            throw IllegalArgumentException("$tag:Please check MediationListener is right.")
        }
        val mTypedCallback = TypedCallback("$tag:Please check params is right.", 9)
        (mediationListenerParam as ChangeCallback).onLoadFailed(activity, mTypedCallback)
    }

    @Synchronized
    override fun isReady(): Boolean {
        return rewardedAd != null
    }

    @Synchronized
    override fun show(activity: Activity?): Boolean {
        return try {
            // The ad is not cleared here; it stays set until FullScreenCallback calls destroy on
            // dismissal or failure.
            if (rewardedAd != null) {
                if (!isAdsDisabled) {
                    AdManager.getInstance().onFullScreenShow(activity)
                }
                // A null activity makes this line throw, and the catch turns that into a false
                // return.
                val context = activity!!.applicationContext
                if (rewardedAd != null) {
                    // Each show gets a new RewardEventListener, which receives the reward with the
                    // application context.
                    rewardedAd!!.show(activity, RewardEventListener(context, this))
                }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun destroy(activity: Activity?) {
        try {
            if (rewardedAd != null) {
                rewardedAd!!.setFullScreenContentCallback(null)
            }
            rewardedAd = null
            Logger2.getInstance().log("$tag:destroy")
        } catch (e: Throwable) {
            kotlin.jvm.internal.i_2.v(e)
        }
    }

    /**
     * Produces the tag, an at sign, and the ad unit id, such as AdManagerVideo@ followed by the
     * unit id.
     */
    override fun describe(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(tag)
        stringBuilder.append('@')
        stringBuilder.append(adUnitId)
        return stringBuilder.toString()
    }
}
