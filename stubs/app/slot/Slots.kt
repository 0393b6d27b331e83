// Stand-in for the ad SDK's interstitial slot internals (slot, its config, start/end markers)
// named by app.library.CallbackHolder; ads never fill in this build.
package app.slot

class SlotConfig

class InterstitialAdSlot(val config: SlotConfig)

class SlotStartMarker private constructor() {
    companion object {
        @JvmField
        val instance = SlotStartMarker()
    }
}

class SlotEndMarker private constructor() {
    companion object {
        @JvmField
        val instance = SlotEndMarker()
    }
}
