// Stand-ins for the InMobi mediation adapters that app.ads6.InMobiInitializer names by class
// (native ad and interstitial). Ads never fill: a load reports no fill to the loader's listener.
package app.ads6

import ad.parser.ChangeCallback
import android.app.Activity
import app.ads.AdRequest2
import app.callback.TypedCallback
import mediation.MediationAdapter
import mediation.MediationNativeAdBase
import mediation.MediationParams

/** The InMobi native ad. */
class BoostType : MediationNativeAdBase(3) {
    override fun describe(): String = "InmobiNative@"
}

/** The InMobi interstitial. */
class InterstitialAdSlot : MediationAdapter(3) {
    override fun describe(): String = "InmobiInterstitial@"

    override fun load(activity: Activity, request: AdRequest2?, listener: MediationParams?) {
        (listener as? ChangeCallback)?.onLoadFailed(activity, TypedCallback("${describe()}:no fill", 9))
    }

    override fun isReady(): Boolean = false

    override fun show(activity: Activity): Boolean = false

    override fun destroy(activity: Activity?) = Unit
}
