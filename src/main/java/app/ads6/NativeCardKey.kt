/*
 * Labels an InMobi native card ad; describe() returns "InmobiNativeCard@".
 */
package app.ads6

import mediation.MediationNativeAdBase

class NativeCardKey : MediationNativeAdBase(3) {
    val networkName = "InmobiNativeCard"
    val suffix = ""

    override fun describe(): String = "$networkName@$suffix"
}
