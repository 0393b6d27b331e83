/*
 * Mediation adapter that checks a load request, stores its callback and placement, then moves to
 * the next load step once the InMobi SDK is ready. That happens at once if the SDK was already
 * initialized, otherwise after init reports back. load never sets interstitialAd itself; isReady
 * and show only read it, and destroy clears it.
 */
package app.ads6

import android.app.Activity
import android.text.TextUtils
import ad.parser.ChangeCallback
import app.ads.AdRequest2
import app.callback.TypedCallback
import app.session2.AdCallbackListener
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.sdk.InMobiSdk
import logging.Logger2
import mediation.MediationAdapter
import mediation.MediationParams
import org.json.JSONObject

/**
 * InMobi rewarded adapter (InMobiInitializer.nativeLoaderName, created by class name): starts the
 * SDK with the request's "account_id", then AdLoader2 port 0 loads an InMobiInterstitial for
 * [placementId]; results go to the loader's [ChangeCallback].
 */
class GainAnimatorListener : MediationAdapter(3) {
    var placementId: String = ""
    var interstitialAd: InMobiInterstitial? = null
    var loadCallback: ChangeCallback? = null
    val tag: String get() = describe()

    override fun describe(): String = "InmobiVideo@$placementId"

    override fun load(activity: Activity, request: AdRequest2?, listener: MediationParams?) {
        val context = activity.applicationContext
        Logger2.getInstance().log("$tag:load")
        // A null listener ends in IllegalArgumentException, while a listener of another type
        // already fails the cast.
        val callback = listener as ChangeCallback? ?: throw IllegalArgumentException("$tag:Please check MediationListener is right.")
        val config = request?.config
        // A missing request or config is reported with code 9, and nothing is stored.
        if (config == null) {
            callback.onLoadFailed(context, TypedCallback("$tag:Please check params is right.", 9))
            return
        }
        // The callback is kept before the id check, so a failed check still leaves it set.
        loadCallback = callback
        val accountId = config.params.getString("account_id", "")
        // A null adId becomes "", which the check below rejects; describe already reports this
        // placement even then.
        placementId = config.adId ?: ""
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(placementId)) {
            callback.onLoadFailed(context, TypedCallback("$tag:account_id or placement is empty", 9))
            return
        }
        val onInit = AdLoader2(this, activity, callback, context, 0)
        // If the SDK is already up, the next step runs synchronously with true; otherwise the init
        // listener's lambda passes on whatever result init gives.
        if (InMobiSdk.isSDKInitialized()) {
            onInit.onInitResult(true)
        } else {
            InMobiSdk.init(context, accountId, JSONObject(), AdCallbackListener(13, AdSessionConfig { onInit.onInitResult(it) }, activity))
        }
    }

    /**
     * No ad counts as not ready.
     */
    override fun isReady(): Boolean = interstitialAd?.isReady() == true

    override fun show(activity: Activity): Boolean {
        val ad = interstitialAd
        if (ad == null || !ad.isReady()) return false
        ad.show()
        return true
    }

    override fun destroy(activity: Activity) {
        // Afterwards isReady is false, show returns false and nothing more reaches the old
        // callback through this adapter.
        interstitialAd = null
        loadCallback = null
    }
}
