/*
 * Splash-screen app-open adapter on the Pangle SDK. load checks the listener and slot config,
 * records the placement and timeout, then starts the SDK with an AdLoader2 on port 5, which runs
 * the request once init finishes. The ad field drives isReady and show. destroy detaches the ad's
 * listener and clears both ad and callback.
 */
package ads3

import android.app.Activity
import app.ads6.AdLoader2
import app.callback.TypedCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import app.ads.AdRequest2
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity
import mediation.AdapterBase
import mediation.MediationParams

/** Pangle full-screen slot for the splash screen: AdLoader2 port 5 loads it after SDK init. */
class AppOpenRequest : AdapterBase() {
    var placementId: String = ""
    var typedCallback: TypedCallback? = null
    var ad: PAGAppOpenAd? = null
    /** Load timeout (ms) the app-open request asks the SDK for. */
    var timeout: Int = DEFAULT_TIMEOUT
    val loadCallback: TypedCallback? get() = typedCallback

    val tag: String get() = describe()

    override fun describe(): String = "PangleOpenAd@$placementId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        requireNotNull(listener) { "PangleOpenAd:Please check MediationListener is right." }
        // A listener that is not a TypedCallback throws ClassCastException.
        val callback = listener as TypedCallback
        val slot = PangleSlotConfig.from(request)
        if (activity == null || slot == null) {
            // With no activity the failure is dropped. A missing slot config is reported as code
            // 9.
            activity?.let { callback.showAd(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        typedCallback = callback
        placementId = slot.placementId
        // A missing key falls back to 3500 ms.
        timeout = slot.extras.getInt("timeout", DEFAULT_TIMEOUT)
        // The activity is cast to SplashActivity, so a load from any other screen throws
        // ClassCastException.
        PangleInitializer.initialize(activity, slot.appId, slot.appIcon,
            AdLoader2(this, activity as SplashActivity, callback, activity.applicationContext, 5))
    }

    override fun isReady(): Boolean = ad != null

    override fun show(activity: Activity?): Boolean {
        val loaded = ad ?: return false
        if (activity == null) return false
        loaded.show(activity)
        return true
    }

    override fun destroy(activity: Activity?) {
        ad?.setAdInteractionListener(null)
        ad = null
        typedCallback = null
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 3500
    }
}
