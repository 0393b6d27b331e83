package unitsource

/**
 * The rewarded network asked for by an ad unit id (Google Ad Manager): [NAME] is the adapter class
 * the ad loader creates for its requests.
 */
object UnitSource {
    @JvmField
    val NAME: String = "admob.rewarded.RewardedVideoAd2"
}
