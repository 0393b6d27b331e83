package app.ads2

/**
 * The host screen's side of an [AdLoader2] banner waterfall: [bannerManager] hears what the user
 * did with the banner on screen.
 */
class BannerHolder(@JvmField val bannerManager: BannerEvents)

/** The banner on screen was clicked (reset, then dispose) or opened an overlay (markOpened, then finishOpen). */
interface BannerEvents {
    /** Clicked: the host's banner timing starts over. */
    fun reset()

    /** Clicked: the user left for the ad; the host lets go of the banner. */
    fun dispose()

    /** Opened an overlay over the host. */
    fun markOpened()

    /** The open is reported; the host may go on. */
    fun finishOpen()
}
