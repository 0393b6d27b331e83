package config

/**
 * Remote config store read by AdUtils (remote strings, ad_config, common_config). This build has
 * no config server, so every key answers the default the caller gives.
 */
class MarqueeOptions private constructor() {
    fun getString(key: String?, default: String): String = default

    /** After a fetch: [activate] says whether fetched values are to be used; with no server the defaults stay. */
    fun refresh(activate: Boolean) {
        android.util.Log.d("MarqueeOptions", "refresh(activate=$activate) at $lastSuccessTime: no config server, defaults stay")
    }

    companion object {
        private val instance = MarqueeOptions()

        /** When the last config fetch succeeded (ms). */
        @JvmField
        var lastSuccessTime = 0L

        @JvmStatic
        fun getInstance(): MarqueeOptions = instance
    }
}
