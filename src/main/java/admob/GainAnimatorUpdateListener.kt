package admob

import android.content.Context
import app.callback.TypedCallback
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.obrobex.admob.AdmobNativeBanner
import logging.Logger2

/** Load and click events of an AdMob native banner's loader: a failure moves the waterfall on. */
class GainAnimatorUpdateListener(val unit: AdmobNativeBanner, val context: Context) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val message = "AdmobNativeBanner:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
        Logger2.getInstance().log(message)
        unit.listener?.handleAdFailure(context, TypedCallback(message, 9))
    }

    override fun onAdClicked() {
        Logger2.getInstance().log("AdmobNativeBanner:onAdClicked")
        unit.notifyClicked(context)
    }
}
