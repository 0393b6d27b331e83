// Stand-in for the app's ad layer (not in this build): a native ad slot. Ads never fill here, so
// no ad is ever loaded or cached and show() leaves the container empty.
package adbase

import android.app.Activity
import android.util.Log
import android.view.ViewGroup

open class NativeAdBase : AdBase() {
    @JvmField var loadedAd: Any? = null
    @JvmField var cachedAd: Any? = null

    open fun show(activity: Activity, container: ViewGroup) {
        val ad = loadedAd ?: cachedAd
        if (ad == null) Log.d("NativeAdBase", "no fill")
    }

    open fun destroy(activity: Activity) {
        loadedAd = null
        cachedAd = null
    }
}
