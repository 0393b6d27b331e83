package adwork

import interstitial.InterstitialLoader

/**
 * Small ad-load jobs, by [kind]: 10 = the load timeout of an [InterstitialLoader] (run as a
 * Runnable: the load fails with "timeout"); 9 = a load error carrying its message ([target]).
 */
class AdWorkItem(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    val message: String get() = if (kind == 9) target as String else ""

    override fun run() {
        if (kind == 10) (target as InterstitialLoader).onLoadFailed(AdWorkItem("Load timeout.", 9))
    }

    override fun toString(): String = if (kind == 9) message else "AdWorkItem($kind)"
}
