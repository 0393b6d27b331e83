package ads

/**
 * Ad timing the remote config sets (RateConfig.refresh): primary = least time between two
 * full-screen ads, secondary = how long a loaded full-screen ad stays usable, tertiary = the
 * same for cached rewarded ads. All default to 30 minutes until the config answers.
 */
object AdSettings {
    class Delays {
        @JvmField var primaryDelay: Long = DEFAULT_DELAY
        @JvmField var secondaryDelay: Long = DEFAULT_DELAY
        @JvmField var tertiaryDelay: Long = DEFAULT_DELAY
    }

    private const val DEFAULT_DELAY = 30L * 60 * 1000
    private val delays = Delays()

    @JvmStatic
    fun config(): Delays = delays
}
