package config

/**
 * Remote config store read by AdUtils (remote strings, ad_config, common_config). This build has
 * no config server, so every key answers the default the caller gives.
 */
class MarqueeOptions private constructor() {
    fun getString(key: String?, default: String): String = default

    companion object {
        private val instance = MarqueeOptions()

        @JvmStatic
        fun getInstance(): MarqueeOptions = instance
    }
}
