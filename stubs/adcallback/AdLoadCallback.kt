// Stand-in for the app's ad layer (not in this build): what a native ad slot reports to its screen.
package adcallback

abstract class AdLoadCallback {
    abstract fun onAdLoaded()
    abstract fun onAdClicked()
}
