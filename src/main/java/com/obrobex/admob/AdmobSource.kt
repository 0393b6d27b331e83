package com.obrobex.admob

/** The AdMob rewarded network: [NAME] is the adapter class the ad loader creates for its requests. */
object AdmobSource {
    @JvmField
    val NAME: String = AdmobHelper.VIDEO
}
