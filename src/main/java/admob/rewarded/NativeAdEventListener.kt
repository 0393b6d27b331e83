package admob.rewarded

import android.content.Context
import app.callback.TypedCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import logging.Logger2

/** Load and click events of an Ad Manager native card's loader: a failure moves the waterfall on. */
class NativeAdEventListener(val context: Context, val slot: AppOpenAdSlot) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val message = "${slot.tag}:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
        Logger2.getInstance().log(message)
        slot.listener.handleAdFailure(context, TypedCallback(message, 9))
    }

    override fun onAdClicked() {
        Logger2.getInstance().log("${slot.tag}:onAdClicked")
        slot.notifyClicked(context)
    }
}
