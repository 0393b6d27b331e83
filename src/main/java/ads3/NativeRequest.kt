/*
 * Pangle native adapter: load checks the listener, activity and slot config, keeps the callback,
 * placement id and both layout ids, then hands PangleInitializer an AdLoader2 on port 4. Nothing
 * in this class assigns ad, and destroy only drops references.
 */
package ads3

import android.app.Activity
import app.ads6.AdLoader2
import app.callback.TypedCallback
import app.library.CallbackHolder
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import app.ads.AdRequest2
import lanrilor.sound.loud.speaker.booster.R
import mediation.BannerHost
import mediation.MediationParams

/**
 * Pangle native slot: AdLoader2 port 4 loads the ad, NativeLoadListener fills layoutId (the ad
 * item) inside cardLayoutId (the card) and hands the card to the callback.
 */
class NativeRequest : BannerHost(3) {
    var placementId: String = ""
    var callback: CallbackHolder? = null
    var ad: PAGNativeAd? = null
    var layoutId: Int = R.layout.pangle_native_item
    var cardLayoutId: Int = R.layout.pangle_native_card
    val loadCallback: CallbackHolder? get() = callback
    val adId: String get() = placementId

    val tag: String get() = describe()

    override fun describe(): String = "PangleNative@$placementId"

    override fun load(activity: Activity?, request: AdRequest2?, listener: MediationParams?) {
        requireNotNull(listener) { "PangleNative:Please check MediationListener is right." }
        // The listener must be a CallbackHolder, or this cast throws; with a null activity the
        // failure goes unreported.
        val holder = listener as CallbackHolder
        val slot = PangleSlotConfig.from(request)
        if (activity == null || slot == null) {
            activity?.let { holder.handleAdFailure(it, TypedCallback("$tag:Please check params is right.", 9)) }
            return
        }
        callback = holder
        placementId = slot.placementId
        // The current ids are the fallbacks, so a key missing from the extras keeps whatever an
        // earlier load set, not necessarily the resource default.
        layoutId = slot.extras.getInt("layout_id", layoutId)
        cardLayoutId = slot.extras.getInt("root_layout_id", cardLayoutId)
        // Unlike the interstitial, any activity type is accepted here.
        PangleInitializer.initialize(activity, slot.appId, slot.appIcon,
            AdLoader2(this, activity, holder, activity.applicationContext, 4))
    }

    // The native view is plain views; nothing to pause.
    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy(activity: Activity?) {
        ad = null
        callback = null
    }
}
