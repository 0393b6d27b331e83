/*
 * Open native card ad on MediationNativeAdBase, built with argument 3, with a fixed describe
 * prefix.
 */
package app.ads3

import mediation.MediationNativeAdBase

/**
 *  Facebook Native card
 */
public open class FanNativeCardAd : MediationNativeAdBase(3) {

    public final override fun describe(): String {
        return kotlin.jvm.internal.i_2.g(null, StringBuilder("FanNativeCard@"))
    }
}
