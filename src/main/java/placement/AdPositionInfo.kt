package placement

/** Where an interstitial is shown; its key goes into the unit config as ad_position_key. */
class AdPositionInfo(@JvmField val positionKey: String)
