// Stand-in for the VK myTarget SDK's mediation adapters (interstitial, native, native banner,
// rewarded, standard) that ad.parser.BridgeListener's "no data" callbacks compare with the
// current one. Ads never fill, so none is ever created.
package adapters

interface InterstitialAdRef

interface NativeAdRef

interface NativeBannerAdRef

interface RewardedAdRef

interface StandardAdRef
