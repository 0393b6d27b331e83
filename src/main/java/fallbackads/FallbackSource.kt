package fallbackads

import adsources.AdSource

/** The unit asked for when the preferred units gave nothing. */
class FallbackSource(unitId: String, type: Int) : AdSource(unitId, type)
