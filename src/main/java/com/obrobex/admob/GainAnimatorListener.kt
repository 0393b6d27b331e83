/*
 * Turns the outcome of an app-open load into calls on the RewardedAdSlot's callback, logging each
 * outcome.
 */
package com.obrobex.admob

import android.content.Context
import app.callback.TypedCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import logging.Logger2

/** Load result of an AdMob app-open ad (RewardedAdSlot): a failure moves the waterfall on. */
class GainAnimatorListener(val slot: RewardedAdSlot, val context: Context) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val message = "AdmobOpenAd:onAdFailedToLoad errorCode:${error.code} -> ${error.message}"
        Logger2.getInstance().log(message)
        // With no callback left on the slot, as after destroy, the failure is only logged.
        slot.callback?.showAd(context, TypedCallback(message, 9))
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        // Stored before reporting, so the slot's isReady already holds when AdmobLoaded notifies
        // the controller.
        slot.appOpenAd = ad
        Logger2.getInstance().log("AdmobOpenAd:onAdLoaded")
        AdmobLoaded.report(context, slot.callback)
    }
}
