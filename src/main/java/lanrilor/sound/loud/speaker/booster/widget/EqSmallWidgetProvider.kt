/*
 * Renders the small equalizer widget. The base provider calls updateWidgets with the active flag,
 * manager and ids. Each update refreshes the cached themed layout and state icons through
 * loadThemeResources, then builds one RemoteViews per id. Each view has five disabled sliders, the
 * state icon matching the flag and two click intents, with no status text. The cache is rebuilt
 * only on the first call or after a theme change. Enabling the widget logs an analytics event when
 * the application reference exists.
 */
package lanrilor.sound.loud.speaker.booster.widget

import analytics.Analytics

import android.appwidget.AppWidgetManager
import android.content.Context
import android.support.v4.media.session.p_2
import android.widget.RemoteViews

import com.bumptech.glide.d_2
import com.bumptech.glide.manager.a_2

import ads.util.AdUtils

import app.widget2.BaseEqWidgetProvider

import theme.ThemeConfig

import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

/**
 * Equalizer widget (small layout).
 * Disabled sliders + themed state icon.
 */
class EqSmallWidgetProvider : BaseEqWidgetProvider(), ThemeConfig {
    // Theme config implementation
    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)
    override fun getThemeColor(context: Context): Int = AdUtils.getThemeStyleResId(context)

    /**
     * Returns true, declaring this provider the small variant to BaseEqWidgetProvider.
     */
    override fun isSmallWidget(): Boolean = true
    override fun applyTint(view: androidx.appcompat.widget.AppCompatImageView, context: android.app.Activity, drawableId: Int, colorStateList: android.content.res.ColorStateList) {
        AdUtils.loadTintedDrawable(view, context, drawableId, colorStateList)
    }
    override fun getThemeStyle(defaultStyle: Int, context: Context): Int = AdUtils.resolveThemeResId(defaultStyle, context, this)

    // Themed layout and state icons (resolved per-theme)
    @JvmField var layoutRes: Int = R.layout.widget_eq_small
    /**
     * These defaults hold until loadThemeResources first runs. updateWidgets always calls it
     * before reading them.
     */
    @JvmField var activeIconRes: Int = R.drawable.widget_eq_state_on
    @JvmField var idleIconRes: Int = R.drawable.widget_eq_state_off
    @JvmField var initialized = false

    override fun updateWidgets(context: Context, isActive: Boolean, manager: AppWidgetManager, ids: IntArray) {
        // Runs before the loop, so every id in one update uses the same layout and icons.
        loadThemeResources(context)

        for (appWidgetId in ids) {
            // The layout may be a theme-supplied one. It must contain the five slider ids and the
            // two image ids used below.
            val views = RemoteViews(context.packageName, layoutRes)

            // Sliders are shown disabled with a fixed progress
            views.setProgressBar(R.id.seek_bar_1, 16, 16, false)
            views.setProgressBar(R.id.seek_bar_2, 16, 16, false)
            views.setProgressBar(R.id.seek_bar_3, 16, 16, false)
            views.setProgressBar(R.id.seek_bar_4, 16, 16, false)
            views.setProgressBar(R.id.seek_bar_5, 16, 16, false)
            // With max and progress both 16 above, the bars appear full. setEnabled false, applied
            // by reflection, stops touches; the small layout drives only five sliders, one fewer
            // than the large one.
            views.setBoolean(R.id.seek_bar_1, "setEnabled", false)
            views.setBoolean(R.id.seek_bar_2, "setEnabled", false)
            views.setBoolean(R.id.seek_bar_3, "setEnabled", false)
            views.setBoolean(R.id.seek_bar_4, "setEnabled", false)
            views.setBoolean(R.id.seek_bar_5, "setEnabled", false)

            // State icon
            views.setImageViewResource(R.id.img_widget_state, if (isActive) activeIconRes else idleIconRes)

            // Click handlers
            views.setOnClickPendingIntent(R.id.img_widget_icon, a_2.t(R.id.img_widget_icon, context))
            views.setOnClickPendingIntent(R.id.img_widget_state, a_2.t(R.id.img_widget_state, context))

            // Commits the views for this id. Ids that were not passed in are left unchanged.
            manager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Delegates attribute lookup with this provider as the theme source, returning defaultValue
     * when the attribute is missing.
     */
    override fun getThemeValue(context: Context, attribute: Int, defaultValue: Int): Int = AdUtils.resolveThemeAttrOrDefault(this, context, attribute, defaultValue)

    override fun getThemeCost1(): String { AdUtils.refreshThemeCache1(); return "cost1" }
    override fun getThemeCost2(): String { AdUtils.refreshThemeCache2(); return "cost2" }
    override fun getThemeCost3(): String { AdUtils.refreshThemeCache3(); return "cost3" }
    override fun getThemeCost4(): String { AdUtils.refreshThemeCache4(); return "cost4" }
    override fun getThemeCost5(): String { AdUtils.refreshThemeCache5(); return "cost5" }
    override fun getThemeDefault(): String { AdUtils.refreshThemeCache6(); return "default" }
    override fun getThemeFree1(): String { AdUtils.refreshThemeCache7(); return "free1" }
    override fun getThemeFree2(): String { AdUtils.refreshThemeCache8(); return "free2" }

    /** Loads themed layout + icons for the current theme. */
    fun loadThemeResources(context: Context) {
        if (AdUtils.isThemeChanged(this, context) || !initialized) {
            // Uses its own layout attribute but the same two icon attributes as the large
            // provider. Each lookup falls back to the bundled resource.
            layoutRes = AdUtils.resolveThemeAttrOrDefault(this, context, 2130970224, R.layout.widget_eq_small)
            activeIconRes = AdUtils.resolveThemeAttrOrDefault(this, context, 2130970226, R.drawable.widget_eq_state_on)
            idleIconRes = AdUtils.resolveThemeAttrOrDefault(this, context, 2130970225, R.drawable.widget_eq_state_off)
            // Marked only after all three lookups finish, so a throwing lookup leads to a retry.
            initialized = true
        }
    }

    /**
     * Logs a Widget analytics event when enabled. It is skipped if the application reference is
     * null.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val eventValue = d_2.n("", "")
        val app: XBoosterApplication? = p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Widget", "action", eventValue)
        }
    }
}
