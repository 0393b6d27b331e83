package adsources

/** An interstitial ad unit of the splash's request list. */
class InterstitialSource(unitId: String, type: Int) : AdSource(unitId, type)
