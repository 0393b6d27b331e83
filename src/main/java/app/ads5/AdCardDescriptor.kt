/*
 * Mediation native ad base subclass whose description is built from a ZJAdCard@ prefix.
 */
package app.ads5

import mediation.MediationNativeAdBase
import kotlin.jvm.internal.i_2

open class AdCardDescriptor : MediationNativeAdBase(3) {

    final override fun describe(): String {
        return i_2.g(null, StringBuilder("ZJAdCard@"))
    }
}
