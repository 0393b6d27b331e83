/*
 * Pangle interstitial adapter: load checks the listener, activity and slot config, keeps the
 * callback and placement id, then hands PangleInitializer an AdLoader2 on port 3. Nothing in this
 * class assigns ad, so isReady and show only succeed once it has been set from outside, and
 * destroy clears it.
 */
package ads3

import android.app.Activity
import app.ads6.AdLoader2
import app.callback.TypedCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import app.ads.AdRequest2
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity
import mediation.AdapterBase
import mediation.MediationParams

/** Pangle full-screen slot for the splash screen: AdLoader2 port 3 loads it after SDK init. */
class InterstitialRequest : AdapterBase() {
    var placementId: String = ""
    var typedCallback: TypedCallback? = null
    var ad: PAGInterstitialAd? = null
    val loadCallback: TypedCallback? get() = typedCallback

    val tag: String get() = describe()

    override fun describe(): String = "PangleInterstitial@$placementId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        requireNotNull(listener) { "PangleInterstitial:Please check MediationListener is right." }
        // The listener must be a TypedCallback, or this cast throws.
        val callback = listener as TypedCallback
        val slot = PangleSlotConfig.from(request)
        if (activity == null || slot == null) {
            // With a null activity the failure is not reported at all.
            activity?.let { callback.showAd(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        typedCallback = callback
        placementId = slot.placementId
        // The activity must be a SplashActivity; any other screen makes this cast throw.
        PangleInitializer.initialize(activity, slot.appId, slot.appIcon,
            AdLoader2(this, activity as SplashActivity, callback, activity.applicationContext, 3))
    }

    override fun isReady(): Boolean = ad != null

    override fun show(activity: Activity?): Boolean {
        val loaded = ad ?: return false
        if (activity == null) return false
        // ad is kept after showing, so isReady stays true until destroy.
        loaded.show(activity)
        return true
    }

    override fun destroy(activity: Activity?) {
        ad?.setAdInteractionListener(null)
        ad = null
        typedCallback = null
    }
}
