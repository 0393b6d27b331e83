// Stand-in for the VK myTarget SDK's native ad engines as ad.parser.BridgeListener kinds 3 and 11
// see them: the ad's listener, its source of the current ad, and the click listener.
package engines

interface ViewabilityListener {
    fun onAdShown(hasMedia: Boolean)
}

interface HiddenListener {
    fun onAdHidden(hasMedia: Boolean)
}

interface ClickListener {
    fun onAdClick()
}

class CurrentAd(@JvmField val mediaData: Any?)

interface AdSource {
    fun currentAd(): CurrentAd?
}

class ViewabilityHolder {
    @JvmField var listener: ViewabilityListener? = null
    @JvmField var adSource: AdSource? = null
    @JvmField var adListener: ClickListener? = null
}

class ViewabilityHolderB {
    @JvmField var listener: HiddenListener? = null
    @JvmField var adSource: AdSource? = null
}
