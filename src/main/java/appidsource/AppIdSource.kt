package appidsource

/**
 * The rewarded network asked for by an app id and a slot id (Pangle): [NAME] is the adapter class
 * the ad loader creates for its requests.
 */
object AppIdSource {
    @JvmField
    val NAME: String = "ads3.PangleRewardedAdapter"
}
