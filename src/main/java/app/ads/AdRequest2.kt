package app.ads

import config.AdConfig2

/**
 * One step of an ad waterfall: the adapter class AdLoader3 instantiates, the configured entry it
 * came from (e.g. "admob-i-..."), and the unit config.
 */
class AdRequest2(
    @JvmField val className: String?,
    @JvmField val key: String,
    @JvmField val config: AdConfig2?,
) {
    /** The adapters name the config "params" too. */
    val params: AdConfig2? = config

    override fun toString(): String = key
}
