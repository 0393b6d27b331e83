package adsources

/** An Ad Manager ad unit (path "/network/…") of the splash's request list. */
class AdUnitSource(unitId: String, type: Int) : AdSource(unitId, type)
