package com.obrobex.admob

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

/** Request settings the AdMob loads apply before each load (AdLoadTask). */
object AdmobUtils {
    /** Without consent, later requests are tagged for non-personalized (under-age-of-consent) ads. */
    @JvmStatic
    fun setConsent(consent: Boolean) {
        val tag = if (consent) RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED
        else RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder().setTagForUnderAgeOfConsent(tag).build()
        )
    }

    @JvmStatic
    fun markChildDirected() = AdmobHelper.setChildDirected()
}
