package units

/** One configured ad unit; AppUtils.addPositionedAd/addBannerAd turn it into an AdRequest2. */
class AdUnitInfo(@JvmField val id: String)
