/*
 * Renders the booster home-screen widget. onReceive handles update requests by reading the stored
 * boost level and loading themed icons and colors into instance fields. It does that loading only
 * when the theme reports a change or initialized is still false. It then builds one RemoteViews
 * per placed widget, and every view choice comes from the same normalized boost value. The
 * companion's setTintedImage turns a drawable into a tinted bitmap for the two step buttons.
 * onEnabled adds an analytics event to the base call, but only when the application reference is
 * non-null.
 */
package lanrilor.sound.loud.speaker.booster.widget

import analytics.Analytics

import androidx.core.content.ContextCompat


import strings.StringJoin

import androidx.core.graphics.drawable.DrawableCompat

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.media.session.p_2
import android.widget.RemoteViews

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

import ads.util.AdUtils

import app.settings.AppConstants
import app.settings.AppSettings

import theme.ThemeConfig

import java.util.Locale

import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

/**
 * Booster control widget.
 * Uses theme config + themed icons + tinted [Drawable]-based step buttons.
 */
class BoosterWidgetProvider : AppWidgetProvider(), ThemeConfig {

    // Theme config implementation
    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)
    override fun getThemeColor(context: Context): Int = AdUtils.getThemeStyleResId(context)

    // Cached themed resources
    @JvmField var initialized = false
    /**
     * Resolved resource ids and ARGB colors for the current theme. They stay 0 until the reload
     * block in onReceive runs for the first time, so nothing may read them before that.
     */
    @JvmField var mainIconRes = 0
    @JvmField var activeIconRes = 0
    @JvmField var idleIconRes = 0
    @JvmField var accentColor = 0
    @JvmField var mutedColor = 0

    override fun applyTint(view: androidx.appcompat.widget.AppCompatImageView, context: android.app.Activity, drawableId: Int, colorStateList: android.content.res.ColorStateList) {
        AdUtils.loadTintedDrawable(view, context, drawableId, colorStateList)
    }
    override fun getThemeStyle(defaultStyle: Int, context: Context): Int = AdUtils.resolveThemeResId(defaultStyle, context, this)

    override fun getThemeValue(context: Context, attribute: Int, defaultValue: Int): Int = AdUtils.resolveThemeAttrOrDefault(this, context, attribute, defaultValue)

    /**
     * Each theme-name getter first calls its own AdUtils cache refresh and then returns a fixed
     * name. onReceive compares these names with the current theme to pick a layout, so every
     * comparison also runs the matching refresh.
     */
    override fun getThemeCost1(): String { AdUtils.refreshThemeCache1(); return "cost1" }
    override fun getThemeCost2(): String { AdUtils.refreshThemeCache2(); return "cost2" }
    override fun getThemeCost3(): String { AdUtils.refreshThemeCache3(); return "cost3" }
    override fun getThemeCost4(): String { AdUtils.refreshThemeCache4(); return "cost4" }
    override fun getThemeCost5(): String { AdUtils.refreshThemeCache5(); return "cost5" }
    override fun getThemeDefault(): String { AdUtils.refreshThemeCache6(); return "default" }
    override fun getThemeFree1(): String { AdUtils.refreshThemeCache7(); return "free1" }
    override fun getThemeFree2(): String { AdUtils.refreshThemeCache8(); return "free2" }

    /**
     * Logs a Widget analytics event when the first instance is enabled. If the application
     * reference is null, the event is skipped without any error.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val eventValue = d_2.n("", "")
        val app: XBoosterApplication? = p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Widget", "action", eventValue)
        }
    }

    /**
     * The base class dispatches the standard widget callbacks first. The code after it redraws all
     * instances by itself whenever the action qualifies.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null) return

        // Resolve resources through a context configured with the default locale.
        val appLocale = Locale.getDefault()
        // Copies the incoming configuration and sets the JVM default locale on it. Resources and
        // strings resolved below then follow that locale rather than whatever the incoming context
        // carries.
        val localizedConfig = Configuration(context.resources.configuration)
        localizedConfig.setLocale(appLocale)
        val localizedContext = context.createConfigurationContext(localizedConfig)

        // True for ACTION_APPWIDGET_UPDATE, and also for an action that is null or does not start
        // with the android.appwidget.action. prefix. Other framework widget broadcasts, such as
        // the enabled or deleted ones, yield false and skip the redraw.
        val isUpdateRequest =
            intent?.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE ||
                intent?.action?.startsWith("android.appwidget.action.") != true

        if (isUpdateRequest) {
            val manager = AppWidgetManager.getInstance(localizedContext)
            val componentName = ComponentName(localizedContext, BoosterWidgetProvider::class.java)
            // Fetches every id registered for this provider instead of reading ids from the
            // intent. This way one broadcast redraws all placed instances.
            val appWidgetIds = manager.getAppWidgetIds(componentName)
            val state = AppSettings.instance.get(localizedContext)
            // The level comes from getTileSize on the stored settings. The step-button checks
            // below treat 0 and 100 as the ends of its range.
            val boostLevel = state.getTileSize()

            // Reload themed resources when the theme changed or on first use
            if (AdUtils.isThemeChanged(this, localizedContext) || !initialized) {
                // Each lookup falls back to the bundled drawable or color when the theme does not
                // supply the attribute. Colors are turned into ARGB values here so the loop can
                // pass them straight to setTextColor.
                mainIconRes = AdUtils.resolveThemeAttrOrDefault(this, localizedContext, 2130970222, R.drawable.widget_booster_icon)
                activeIconRes = AdUtils.resolveThemeAttrOrDefault(this, localizedContext, 2130970228, R.drawable.widget_boost_state_on)
                idleIconRes = AdUtils.resolveThemeAttrOrDefault(this, localizedContext, 2130970227, R.drawable.widget_boost_state_off)
                accentColor =
                    ContextCompat.getColor(localizedContext, AdUtils.resolveThemeAttrOrDefault(this, localizedContext, 2130970230, R.color.widget_accent))
                mutedColor =
                    ContextCompat.getColor(localizedContext, AdUtils.resolveThemeAttrOrDefault(this, localizedContext, 2130970229, R.color.widget_muted))
                // Set only after every lookup succeeds. If a lookup throws, the cache stays stale
                // and is retried on the next update.
                initialized = true
            }

            for (appWidgetId in appWidgetIds) {
                // Positive levels below 1 are shown as 1
                val normalizedBoost = when {
                    // Example: a stored level of 0.4 becomes 1 and displays as a positive value. A
                    // level of 0 stays 0, and negatives or values of 1 and above pass through
                    // unchanged.
                    boostLevel > 0f && boostLevel < 1f -> 1f
                    else -> boostLevel
                }
                // The current theme name is compared first with the cost5 name and then with the
                // cost1 name, and each match picks a dedicated layout. Every other theme uses the
                // default layout. Both getters are called again for every widget id.
                val layoutRes = if (AdUtils.getThemeName(localizedContext) == getThemeCost5()) {
                    R.layout.widget_booster_cost5
                } else if (AdUtils.getThemeName(localizedContext) == getThemeCost1()) {
                    R.layout.widget_booster_cost1
                } else {
                    R.layout.widget_booster
                }
                val views = RemoteViews(localizedContext.packageName, layoutRes)

                views.setImageViewResource(R.id.btn_boost, mainIconRes)
                // Only a level of exactly 0 shows the idle icon. Any other value, including a
                // negative one, shows the active icon.
                views.setImageViewResource(R.id.img_state, if (normalizedBoost == 0f) idleIconRes else activeIconRes)

                views.setTextColor(R.id.tv_title, accentColor)
                views.setTextColor(R.id.tv_status, accentColor)
                // Zero displays as 0%. Any other level passes through AdUtils.roundFloat and is
                // wrapped with a leading + and a trailing %.
                views.setTextViewText(R.id.tv_status, if (normalizedBoost == 0f) "0%" else StringJoin.surround(AdUtils.roundFloat(normalizedBoost), "+", "%"))

                // Each tappable view gets its own pending intent, built from the localized
                // context. The icon's intent carries AppConstants.actionThree.
                views.setOnClickPendingIntent(R.id.img_widget_icon, c_2.A(localizedContext, AppConstants.actionThree()))
                views.setOnClickPendingIntent(R.id.img_state, c_2.A(localizedContext, d_2.n("", "")))
                views.setOnClickPendingIntent(R.id.btn_tile_dec, c_2.A(localizedContext, d_2.n("", "")))
                views.setOnClickPendingIntent(R.id.btn_tile_inc, c_2.A(localizedContext, d_2.n("", "")))

                // Tinted step buttons, muted at the ends of the range
                setTintedImage(
                    localizedContext,
                    views,
                    R.id.btn_tile_dec,
                    if (normalizedBoost <= 0f) R.drawable.widget_tile_dec_off else R.drawable.widget_tile_dec,
                    if (normalizedBoost <= 0f) mutedColor else accentColor
                )
                // The increase button switches to its off drawable and muted tint at 100 or above,
                // mirroring the decrease button at 0 or below. Example: a level of 50 keeps both
                // buttons enabled-looking in the accent color.
                setTintedImage(
                    localizedContext,
                    views,
                    R.id.btn_tile_inc,
                    if (normalizedBoost >= 100f) R.drawable.widget_tile_inc_off else R.drawable.widget_tile_inc,
                    if (normalizedBoost >= 100f) mutedColor else accentColor
                )

                // Pushes the fully built views for this id. Nothing is drawn for an id until this
                // call.
                manager.updateAppWidget(appWidgetId, views)
            }
        }
    }

    /**
     * setTintedImage calls mutate() before tinting, so the tint does not leak into other users of
     * the same drawable resource.
     */
    companion object {
        // Loads a drawable, applies a tint, and sets it into an ImageView; falls back to the plain resource
        @JvmStatic
        fun setTintedImage(context: Context, views: RemoteViews, viewId: Int, drawableRes: Int, color: Int) {
            val drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)
            val bitmap: Bitmap? = if (drawable != null) {
                val mutated = drawable.mutate()
                DrawableCompat.setTint(mutated, color)
                c_2.s(drawable)
            } else {
                null
            }
            // If the drawable cannot be loaded or no bitmap results, the plain resource is set
            // instead. The button then keeps its icon but loses the tint.
            if (bitmap != null) views.setImageViewBitmap(viewId, bitmap) else views.setImageViewResource(viewId, drawableRes)
        }
    }
}
