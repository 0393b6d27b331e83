package app.widget.theme

/**
 * Colour and drawable resources of one notification theme (WidgetViewBinder.calculateTheme).
 * Positions follow the constructor calls there: 5 colours and 10 drawables (0 = no header art);
 * which name sits at which position is inferred from the types and from how ThemeWidgetView uses them.
 */
class ThemeStyle(
    @JvmField val percentTextColor: Int,
    @JvmField val headerImage: Int,
    @JvmField val secondaryHeaderImage: Int,
    @JvmField val logoIcon: Int,
    @JvmField val backgroundColor: Int,
    @JvmField val activeIcon: Int,
    @JvmField val normalIcon: Int,
    @JvmField val activeTextColor: Int,
    @JvmField val normalTextColor: Int,
    @JvmField val settingsIcon: Int,
    @JvmField val volumeTextColor: Int,
    @JvmField val volumeUpActiveIcon: Int,
    @JvmField val volumeUpIcon: Int,
    @JvmField val volumeDownIcon: Int,
    @JvmField val volumeOnIcon: Int
)
