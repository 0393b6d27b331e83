/*
 * Native card adapter whose describe text is fixed and carries no slot id.
 */
package app.ads4

import mediation.MediationNativeAdBase

open class VkNativeCardAdapter : MediationNativeAdBase(3) {


    override fun describe() = "VKNativeCard@null"
}
