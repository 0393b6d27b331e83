package adlist

import app.ads.AdRequest2
import mediation.MediationParams

/** The ordered requests of one waterfall, with the listener its adapters report to. */
class AdRequestList(@JvmField val adListener: MediationParams?) : ArrayList<AdRequest2>() {
    /** The rewarded chain's name for [adListener]. */
    val listener: MediationParams? get() = adListener
}
