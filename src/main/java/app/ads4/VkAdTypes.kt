package app.ads4

/** VK (myTarget) side of the mediation: adapter class of each format, and the SDK-started flag. */
object VkAdTypes {
    @JvmField val nativeCard = "app.ads4.VkNativeCardAdapter"
    @JvmField val nativeBanner = "app.ads4.VkNativeBannerAdapter"
    @JvmField val nativeBannerV2 = "app.ads4.VkNativeBannerV2Adapter"
    @JvmField val banner = "app.ads4.VkBannerAdapter"
    @JvmField val interstitial = "app.ads4.VkInterstitialAdapter"
    @JvmField val video = "app.ads4.VkVideoAdapter"

    /** Set by the first VK adapter that starts the SDK. */
    @JvmField var initialized = false
}
