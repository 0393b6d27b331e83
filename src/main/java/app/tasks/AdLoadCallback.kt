package app.tasks

import android.app.Activity
import app.library.CallbackHolder
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * The one full-screen ad in flight (splash consent and the main screen's ad): the loaded ad, the
 * request and the listeners waiting on it. The consent listener (callback.EventHandler) and the
 * main screen's ad callbacks (app.library.CallbackHolder) drop it when the ad is done with.
 */
class AdLoadCallback private constructor() {
    @JvmField
    var request: Any? = null
    @JvmField
    var listener: Any? = null
    @JvmField
    var activity: Activity? = null
    @JvmField
    var loadedAd: Any? = null
    @JvmField
    var loadListener: Any? = null
    @JvmField
    var showListener: Any? = null

    // The main screen's names: the loaded rewarded ad, and its listener told how showing went
    val ad: RewardedAd? get() = loadedAd as? RewardedAd
    val controller: CallbackHolder? get() = showListener as? CallbackHolder

    companion object {
        @JvmField
        @Volatile
        var instance: AdLoadCallback? = null

        // The request the current ad was loaded for
        @JvmField
        @Volatile
        var activeRequest: Any? = null

        @JvmStatic
        fun getInstance(): AdLoadCallback =
            instance ?: synchronized(AdLoadCallback::class.java) {
                instance ?: AdLoadCallback().also { instance = it }
            }
    }
}
