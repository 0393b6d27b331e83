// Stand-in for the app's ad layer (not in this build): the privacy screen's bottom native ad slot.
package ads

import adbase.NativeAdBase

class PrivacyNativeAd private constructor() : NativeAdBase() {
    companion object {
        private val shared by lazy { PrivacyNativeAd() }

        fun getInstance(): PrivacyNativeAd = shared
    }
}
