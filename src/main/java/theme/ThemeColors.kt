package theme

/** One edge-lighting palette: its position in the list, its name and its colours as hex strings. */
class ThemeColors(
    @JvmField val index: Int,
    @JvmField val name: String,
    @JvmField val colors: ArrayList<String>,
)
