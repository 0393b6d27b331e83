package app.tasks

import android.app.Activity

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
