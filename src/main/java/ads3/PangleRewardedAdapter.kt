/*
 * Adapts Pangle rewarded video to the MediationAdapter contract. load checks the request and reads
 * app_id and app_icon from the config bundle. It then starts PangleInitializer with an AdLoader2
 * that carries this adapter, the activity and the listener. The loaded ad comes back into
 * rewardedAd, which PangleRewardLoadListener sets. isReady and show depend on that field. destroy
 * detaches the ad's callbacks and clears the ad and the listener, so a later show returns false.
 */
package ads3

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ad.parser.ChangeCallback
import app.callback.TypedCallback
import app.ads6.AdLoader2
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import config.AdConfig2
import app.ads.AdRequest2
import mediation.MediationAdapter
import mediation.MediationParams
import logging.Logger2

class PangleRewardedAdapter : MediationAdapter(3) {
    /**
     * Set only by a valid load; failures go through it, and the load listener reads it.
     */
    var mediationListener: ChangeCallback? = null
    private var appId: String = ""
    var adUnitId: String = ""
    private var appIcon: Int = 0
    var rewardedAd: PAGRewardedAd? = null
    val logTag = "PangleVideo"
    private lateinit var adConfig: AdConfig2


    override fun destroy(activity: Activity) {
        rewardedAd?.setAdInteractionCallback(null)
        rewardedAd?.setAdInteractionListener(null)
        rewardedAd = null
        mediationListener = null
    }

    /**
     * Gives "PangleVideo@" plus the unit id, which stays empty until load reaches that step.
     */
    override fun describe(): String {
        return "$logTag@$adUnitId"
    }
        override fun load(
        activity: Activity,
        adRequest: AdRequest2?,
        mediationListener2: MediationParams?
    ) {
        val applicationContext = activity.applicationContext
        Logger2.getInstance().log("$logTag:load")
        val config = adRequest?.config
        // A missing listener throws IllegalArgumentException, since nothing could receive a
        // failure. A missing context or config is reported to the listener with code 9.
        if (applicationContext == null || config == null || mediationListener2 == null) {
            if (mediationListener2 == null) {
                throw IllegalArgumentException("$logTag:Please check MediationListener is right.")
            }
            val exception = TypedCallback("$logTag:Please check params is right.", 9)
            (mediationListener2 as ChangeCallback).onLoadFailed(applicationContext, exception)
        } else {
            // The listener must also be a ChangeCallback; otherwise this cast throws outside the
            // try.
            this.mediationListener = mediationListener2 as ChangeCallback
            try {
                this.adConfig = config
                val bundle = config.params
                appId = bundle.getString("app_id", "")
                // When app_icon is absent, the previous value is kept, which is 0 on the first
                // load.
                appIcon = bundle.getInt("app_icon", appIcon)
                // An empty or missing app_id ends the load with a code-9 failure before the SDK is
                // touched.
                if (TextUtils.isEmpty(appId)) {
                    val exception2 = TypedCallback("$logTag:appId is empty", 9)
                    mediationListener2.onLoadFailed(applicationContext, exception2)
                    Logger2.getInstance().log("$logTag:appId is empty")
                    return
                }
                // adId must be a String, and the activity below must be a FragmentActivity; a
                // failed cast is reported through the catch.
                adUnitId = adConfig.adId as String
                PangleInitializer.initialize(activity, appId, appIcon,
                    AdLoader2
                        (this, activity as FragmentActivity,mediationListener2, applicationContext,6))
            } catch (th: Throwable) {
                Logger2.getInstance().logError(th)
                mediationListener2.onLoadFailed(applicationContext,
                    TypedCallback("$logTag:loadAd exception ${th.message}}", 9))
            }
        }
    }

    override fun isReady(): Boolean {
        return rewardedAd != null
    }

    /**
     * Returns true as soon as show is called on a loaded ad. Returns false when no ad is loaded or
     * show throws; a throw is also reported to the listener, if one is set.
     */
    override fun show(activity: Activity): Boolean {
        try {
            if (isReady()) {
                val rewardedAd = this.rewardedAd
                rewardedAd?.show(activity)
                return true
            }
        } catch (th: Throwable) {
            val logger = Logger2.getInstance()
            activity.applicationContext
            logger.logError(th)
            val mediationListener = this.mediationListener
            if (mediationListener != null) {
                mediationListener.onLoadFailed(
                    activity.applicationContext,
                    TypedCallback("$logTag:show exception ${th.message}}", 9)
                )
            }
        }
        return false
    }
}
