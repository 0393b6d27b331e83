package app.volume.ui

/**
 * The eight volume levels of the booster page's grid and of the floating menu, in percent of the
 * system maximum: up to 100 is system volume, above it the booster adds the rest. The grid shows
 * the first and the last under their own words (mute, max); the others show [title].
 */
enum class ThemeTiles(@JvmField val value: Float, @JvmField val title: String) {
    NONE(0f, "0%"),
    LEVEL_30(30f, "30%"),
    LEVEL_60(60f, "60%"),
    LEVEL_100(100f, "100%"),
    LEVEL_125(125f, "125%"),
    LEVEL_150(150f, "150%"),
    LEVEL_175(175f, "175%"),
    CUSTOM(200f, "200%");

    /** The level as a whole percent (the floating menu compares rounded totals). */
    val percent: Int get() = value.toInt()

    companion object {
        /** The levels in grid order. */
        @JvmField
        val items: List<ThemeTiles> = entries
    }
}

/** The floating menu's name for the same levels. */
typealias ThemeItem = ThemeTiles
