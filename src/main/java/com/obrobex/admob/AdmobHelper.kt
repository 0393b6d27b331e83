package com.obrobex.admob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import ads.util.AdUtils
import app.ads6.InitResultListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

/**
 * AdMob side of the mediation: the adapter class of each configured format (AdRequest2.className,
 * loaded by AdLoader3 by name), SDK init, child-directed treatment and paid-event reporting.
 */
object AdmobHelper {
    @JvmField val NATIVE = "com.obrobex.admob.AdmobNativeCard"
    @JvmField val NATIVE_BANNER = "com.obrobex.admob.AdmobNativeBanner"
    @JvmField val BANNER = "com.obrobex.admob.AdmobBanner"
    @JvmField val INTERSTITIAL = "com.obrobex.admob.EffectType"
    @JvmField val VIDEO = "com.obrobex.admob.AdmobRewardedVideo"
    @JvmField val OTHER = "com.obrobex.admob.RewardedAdSlot"

    @Volatile private var initialized = false
    @Volatile private var initializing = false

    /**
     * Starts the SDK once. skipInit reports success without starting it; a call while an init
     * runs gets false at once, as with the other networks.
     */
    @JvmStatic
    fun initialize(activity: Activity, skipInit: Boolean, callback: InitResultListener) {
        if (skipInit || initialized) {
            callback.onInitResult(true)
            return
        }
        if (initializing) {
            callback.onInitResult(false)
            return
        }
        initializing = true
        try {
            MobileAds.initialize(activity.applicationContext) {
                initialized = true
                initializing = false
                callback.onInitResult(true)
            }
        } catch (e: Throwable) {
            initializing = false
            AdUtils.logError("admobInit", e)
            callback.onInitResult(false)
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /** Asks for child-directed treatment on every later request. */
    @JvmStatic
    fun setChildDirected() {
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .build()
        )
    }

    /** A paid event: logged, and its revenue (micros -> units) added to the revenue report. */
    @JvmStatic
    fun logPaidEvent(
        context: Context,
        adValue: AdValue,
        adUnitId: String?,
        adapterName: String?,
        tag: String,
        commonConfig: String?,
    ) {
        val value = adValue.valueMicros / 1_000_000.0
        Log.d("AdmobHelper", "$tag:onPaidEvent $value ${adValue.currencyCode} unit=$adUnitId source=$adapterName config=$commonConfig")
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", adValue.currencyCode)
        AdUtils.reportAdRevenue(context, bundle)
    }
}
