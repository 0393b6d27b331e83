/*
 * Native card type whose describe string always ends in the text null.
 */
package com.obrobex.admob

import mediation.MediationNativeAdBase

open class AdmobNativeCard : MediationNativeAdBase(3) {
    final override fun describe(): String {
        return "AdmobNativeCard@" + null
    }
}
