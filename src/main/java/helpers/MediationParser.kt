package helpers

import android.content.Context
import app.widget.theme.ThemeWidgetView
import theme.ThemeConfig

/** MusicService's notification views: the (localized) context and one view builder per style. */
class MediationParser : ThemeConfig {
    @JvmField var context: Context? = null
    @JvmField var defaultView: ThemeWidgetView? = null
    @JvmField var cost1View: ThemeWidgetView? = null
    @JvmField var cost2View: ThemeWidgetView? = null
    @JvmField var free1View: ThemeWidgetView? = null
}
