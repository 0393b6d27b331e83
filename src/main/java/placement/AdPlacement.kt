package placement

/** The named place an ad shows at (e.g. the splash interstitial per country group). */
class AdPlacement(@JvmField val name: String)
