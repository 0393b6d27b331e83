package admob.rewarded

import android.content.Context
import app.callback.TypedCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import logging.Logger2

/** Load result of an Ad Manager app-open ad ([slot]): a failure moves the splash waterfall on. */
class AppOpenLoadCallback(val slot: AppOpenHolder, val context: Context) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val message = "${slot.tag}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
        Logger2.getInstance().log(message)
        slot.listener.showAd(context, TypedCallback(message, 9))
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        slot.appOpenAd = ad
        Logger2.getInstance().log("${slot.tag}:onAdLoaded")
        slot.notifyLoaded(context)
    }
}
