package ads3

import android.app.Activity
import app.ads6.AdLoader2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import app.ads.AdRequest2
import mediation.BannerHost
import mediation.MediationParams

/**
 * Pangle banner slot (class name PangleInitializer.bannerSlotClassName): starts the SDK, then
 * AdLoader2 port 2 loads a 320x50 banner and BannerLoadListener hands its view to the callback.
 */
class InMobiRequest : BannerHost(3) {
    var placementId: String = ""
    var callback: CallbackHolder? = null
    var ad: PAGBannerAd? = null
    val loadCallback: CallbackHolder? get() = callback
    val adId: String get() = placementId

    val tag: String get() = describe()

    override fun describe(): String = "PangleBanner@$placementId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        requireNotNull(listener) { "PangleBanner:Please check MediationListener is right." }
        val holder = listener as CallbackHolder
        val slot = PangleSlotConfig.from(request)
        if (activity == null || slot == null) {
            activity?.let { holder.handleAdFailure(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        callback = holder
        placementId = slot.placementId
        PangleInitializer.initialize(activity, slot.appId, slot.appIcon,
            AdLoader2(this, activity, holder, activity.applicationContext, 2))
    }

    // Pangle banner views run no timers of their own, so pausing the host changes nothing.
    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy(activity: Activity?) {
        ad?.destroy()
        ad = null
        callback = null
    }
}
