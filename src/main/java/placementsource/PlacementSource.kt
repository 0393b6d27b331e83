package placementsource

import app.ads4.VkAdTypes

/**
 * The rewarded network asked for by a zone/slot id (VK): [NAME] is the adapter class the ad loader
 * creates for its requests. Its configured units are added by VkAdUnitParser.
 */
object PlacementSource {
    @JvmField
    val NAME: String = VkAdTypes.video
}
