package adrequest

import adsources.AdSource
import placement.AdPlacement

/** The ordered ad requests of one load, and the listener told of its result ([adListener]). */
class AdRequestList(@JvmField val adListener: Any?) : ArrayList<AdRequestList.Request>() {
    /** One unit of [placement] asked for under the app's ad account. */
    class Request(@JvmField val accountId: String, @JvmField val placement: AdPlacement, @JvmField val source: AdSource)
}
