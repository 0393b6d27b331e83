package app.callbacks

import app.marquee.MarqueeManager

/**
 * What an OverlayView needs to know about its place in MarqueeManager: the manager, the key it is
 * stored under and whether its light runs as soon as it is shown.
 */
class MarqueeOptions(val kind: Int) {
    var manager: MarqueeManager? = null
    var anime: Boolean = false
    var key: String = ""
}
