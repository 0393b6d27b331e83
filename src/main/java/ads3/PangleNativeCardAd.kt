/*
 * Describes the card as its card name and ad ID joined by "@".
 */
package ads3

import mediation.MediationNativeAdBase

class PangleNativeCardAd : MediationNativeAdBase(3) {

    val cardName = "PangleNativeCard"
    val adId = ""

    override fun describe(): String {
        return "${cardName}@${adId}"
    }
}
