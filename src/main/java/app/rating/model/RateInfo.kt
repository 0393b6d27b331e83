package app.rating.model

/**
 * Options of the rate dialog. Several callers use other names for the same option:
 * isRtl/enabled = rtl, isDebuggable/dismissed = flipDefaultLayout, showStars = darkMode,
 * cancelable = cancelableOutside.
 */
class RateInfo {
    /** Right-to-left locale. */
    @JvmField
    var rtl = false

    /** Keep the default (left-to-right) layout in a right-to-left locale. */
    @JvmField
    var flipDefaultLayout = false

    @JvmField
    var darkMode = false

    @JvmField
    var cancelableOutside = false

    @JvmField
    var storeUrl = ""

    @JvmField
    var title = ""

    var isRtl: Boolean
        get() = rtl
        set(value) { rtl = value }

    val enabled: Boolean
        get() = rtl

    var isDebuggable: Boolean
        get() = flipDefaultLayout
        set(value) { flipDefaultLayout = value }

    val dismissed: Boolean
        get() = flipDefaultLayout

    var showStars: Boolean
        get() = darkMode
        set(value) { darkMode = value }

    var cancelable: Boolean
        get() = cancelableOutside
        set(value) { cancelableOutside = value }
}
