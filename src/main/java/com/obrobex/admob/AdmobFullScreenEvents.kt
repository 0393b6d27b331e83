/*
 * Passes an AdMob full-screen ad's show and dismiss events to AdManager's tracking, logging each
 * under the given tag.
 */
package com.obrobex.admob

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import logging.Logger2
import manager.AdManager

/** Show/dismiss of an AdMob interstitial or app-open ad, told to the app's full-screen tracking. */
class AdmobFullScreenEvents(val context: Context, val tag: String) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        Logger2.getInstance().log("$tag:onAdShowedFullScreenContent")
        // The adapters' show methods pass the application context here, so no activity is held by
        // this callback.
        AdManager.getInstance().onFullScreenShow(context)
    }

    override fun onAdDismissedFullScreenContent() {
        Logger2.getInstance().log("$tag:onAdDismissedFullScreenContent")
        AdManager.getInstance().onFullScreenDismiss(context)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Logger2.getInstance().log("$tag:onAdFailedToShowFullScreenContent ${adError.code} -> ${adError.message}")
        // A failure to show is handled like a dismissal, so AdManager gets the same end-of-ad call
        // on both paths.
        AdManager.getInstance().onFullScreenDismiss(context)
    }
}
