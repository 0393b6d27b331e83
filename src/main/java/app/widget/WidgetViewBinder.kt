/*
 * Fills RemoteViews for themed volume views. Subclasses supply bindContent, while the shared
 * methods resolve a ThemeStyle from the selected theme name and set themed colours, icons,
 * percentage text and click PendingIntents. The same base also serves other roles through its
 * untyped fields: tracking a theme broadcast receiver, caching menu-item wrappers, removing a
 * cancellation signal from a request's list, and creating content adapters. registerThemeReceiver
 * and unregisterThemeReceiver both reach the receiver's host through data, so they need an
 * instance whose data is a FloatingDialog.
 */
package app.widget

import com.bumptech.glide.c_2
import androidx.core.content.ContextCompat
import adapter.AdapterFactory
import adapter.AdapterProvider
import adapter.ContentAdapter
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Z_2
import dialog.FloatingDialog
import androidx.core.internal.view.SupportMenuItem
import androidx.appcompat.view.menu.MenuItemWrapperICS
import collection.MenuItemMap
import theme.ThemeConfig
import app.widget.theme.ThemeStyle
import app.settings.AppConstants
import app.settings.AppSettings
import action.ActionSectionType
import ads.util.AdUtils
import androidx.core.graphics.drawable.DrawableCompat
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.view.MenuItem
import android.widget.RemoteViews
import java.io.File
import java.util.Locale
import lanrilor.sound.loud.speaker.booster.R

/**
 * Context and data are untyped, and each method casts them differently. Context may be a Context,
 * an ActionSectionType or a Z_2. Data may be a ThemeConfig, FloatingDialog, MenuItemMap,
 * CancellationSignal or Class. Calling a method on an instance built for another use throws
 * ClassCastException.
 */
abstract class WidgetViewBinder: AdapterProvider {
    /**
     * wrapMenuItem is the only method that writes this after construction, and it replaces a null
     * value with a new MenuItemMap.
     */
    var data: Any? = null
    // A Context for the widget views; the receiver of the theme broadcasts is kept in [receiver]
    lateinit var context: Context
    /**
     * Null whenever no receiver is registered. unregisterThemeReceiver clears it even when
     * unregistering throws, so registerThemeReceiver always creates a fresh one.
     */
    var receiver: ActionSectionType? = null

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, data: Any?) {
        this.context = context
        this.data = data
    }

    /**
     * context stays uninitialised here, as it does with the no-argument constructor. Any method
     * that reads context on such an instance throws UninitializedPropertyAccessException until it
     * is assigned.
     */
    constructor(dialog: FloatingDialog) {
        this.data = dialog
    }

    constructor()

    /**
     * No method in this class calls it. The caller chooses when the views are filled.
     */
    abstract fun bindContent(views: RemoteViews)

    /**
     * When condition is false, the view still gets a click intent, a broadcast of lanrilor.NO_OP,
     * so a tap never sends the requested action.
     */
    open fun setClickIntent(layout: RemoteViews, viewId: Int, action: String, condition: Boolean) {
        val ctx = context
        if (condition) {
            layout.setOnClickPendingIntent(viewId, c_2.A(ctx, action))
            return
        }
        val intent = Intent("lanrilor.NO_OP")
        // The view id is the request code, so each view gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes an existing one, and FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        layout.setOnClickPendingIntent(
            viewId,
            PendingIntent.getBroadcast(ctx, viewId, intent, flags)
        )
    }

    open fun bindSettingsClick(view: RemoteViews) {
        val action = AppConstants.getSettingsAction()
        view.setOnClickPendingIntent(
            R.id.iconSettings,
            c_2.A(this.context, action)
        )
    }

    // Does nothing by default; subclasses may add their own bindings.
    open fun onBind(view: RemoteViews) {}

    /**
     * The colour comes from the selected theme through calculateTheme, so data must be a
     * ThemeConfig.
     */
    open fun setPercentText(layout: RemoteViews, volumePercent: Int) {
        val theme = this.calculateTheme()
        val colorResId = theme.percentTextColor
        val colorValue = ContextCompat.getColor(this.context, colorResId)
        layout.setTextColor(R.id.txtPercentMono, colorValue)
        // Locale.ENGLISH keeps the digits ASCII in every locale, and %% is a literal percent sign:
        // 75 gives "75%".
        val format = String.format(Locale.ENGLISH, "%d%%", volumePercent)
        layout.setTextViewText(R.id.txtPercentMono, format)
    }

    open fun unregisterThemeReceiver() {
        val receiver = this.receiver
        if (receiver === null) {
            return
        }
        // The receiver is unregistered from the dialog's host, the context registerThemeReceiver
        // used. Android throws IllegalArgumentException for a receiver that is not registered
        // there; that error is swallowed, and the field is cleared anyway.
        try {
            (this.data as FloatingDialog).host.unregisterReceiver(receiver)
            this.receiver = null
        } catch (exception: IllegalArgumentException) {
            this.receiver = null
        }
    }

    open fun unregisterContentView() {
        val request = this.context as Z_2
        val requests = request.e
        val removed = requests.remove(this.data as CancellationSignal)
        // request.b() runs only when this signal was actually in the list and its removal left the
        // list empty.
        if (!removed || !requests.isEmpty()) {
            return
        }
        request.b()
    }

    // Theme broadcasts to follow; none by default, so registerThemeReceiver registers nothing
    open fun createIntentFilter(): IntentFilter = IntentFilter()

    // Size class of the bound views; the base binder has a single one
    open fun getViewSize(): Int = 0

    /**
     * Only SupportMenuItem instances are wrapped, and anything else, null included, is returned
     * unchanged. The wrapper for each item is stored in a MenuItemMap in data, created on first
     * use, so later calls for that item return the stored wrapper.
     */
    open fun wrapMenuItem(item: MenuItem?): MenuItem? {
        if (item !is SupportMenuItem) {
            return item
        }
        val map = this.data as MenuItemMap?
        if (map === null) {
            val menuItemMap = MenuItemMap()
            this.data = menuItemMap
        }
        val existingWrapper = (this.data as MenuItemMap).getOrDefault(item, null) as MenuItem?
        if (existingWrapper === null) {
            val wrapper = MenuItemWrapperICS(this.context, item)
            val map3 = this.data as MenuItemMap
            map3.put(item, wrapper)
            return wrapper
        }
        return existingWrapper
    }

    // Picks the colour and drawable set that belongs to the selected theme.
    open fun calculateTheme(): ThemeStyle {
        // The theme name is compared with each getter in turn, and the first match wins. A name
        // that matches none gets the last, default set. Only cost2 and cost4 pass header
        // drawables; the others pass 0 for both. cost3 reuses the cost1 percent colour, and cost4
        // reuses the cost2 one.
        val config = this.data as ThemeConfig
        val themeName = config.getThemeTitle(this.context)
        return if (themeName == config.getThemeCost1()) {
            ThemeStyle(R.color.notify_percent_text_cost1, 0, 0, R.drawable.notify_logo, R.color.notify_bg, R.drawable.notify_level_on_cost1, R.drawable.notify_level_off_cost1, R.color.notify_text_active, R.color.notify_text_normal,
                R.drawable.notify_settings_cost1, R.color.notify_volume_text, R.drawable.notify_vol_up_on, R.drawable.notify_vol_up, R.drawable.notify_vol_down, R.drawable.notify_vol_on)
        } else if (themeName == config.getThemeCost2()) {
            ThemeStyle(R.color.notify_percent_text_cost2, R.drawable.notify_header_cost2, R.drawable.notify_header2_cost2, R.drawable.notify_logo, R.color.notify_bg, R.drawable.notify_level_on_cost2, R.drawable.notify_level_off_cost2,
                R.color.notify_text_active, R.color.notify_text_normal, R.drawable.notify_settings_cost2, R.color.notify_volume_text, R.drawable.notify_vol_up_on_cost2, R.drawable.notify_vol_up_cost2, R.drawable.notify_vol_down, R.drawable.notify_vol_on)
        } else if (themeName == config.getThemeCost3()) {
            ThemeStyle(R.color.notify_percent_text_cost1, 0, 0, R.drawable.notify_logo, R.color.notify_bg, R.drawable.notify_level_on_cost3, R.drawable.notify_level_off_cost3, R.color.notify_text_active, R.color.notify_text_normal,
                R.drawable.notify_settings_cost3, R.color.notify_volume_text, R.drawable.notify_vol_up_on, R.drawable.notify_vol_up, R.drawable.notify_vol_down, R.drawable.notify_vol_on)
        } else if (themeName == config.getThemeCost4()) {
            ThemeStyle(R.color.notify_percent_text_cost2, R.drawable.notify_header_cost4, R.drawable.notify_header2_cost4, R.drawable.notify_logo_cost4, R.color.notify_bg_neon, R.drawable.notify_level_on_cost4, R.drawable.notify_level_off_cost4,
                R.color.notify_text_active_neon, R.color.notify_text_normal, R.drawable.notify_settings_cost4, R.color.notify_volume_text_neon, R.drawable.notify_vol_up_on_neon, R.drawable.notify_vol_up_neon, R.drawable.notify_vol_down_neon, R.drawable.notify_vol_on_neon)
        } else if (themeName == config.getThemeCost5()) {
            ThemeStyle(R.color.notify_percent_text_cost5, 0, 0, R.drawable.notify_logo_cost5, R.color.notify_bg_neon, R.drawable.notify_level_on_cost5, R.drawable.notify_level_off_cost5, R.color.notify_text_active_neon, R.color.notify_text_normal,
                R.drawable.notify_settings_cost5, R.color.notify_volume_text_neon, R.drawable.notify_vol_up_on_neon, R.drawable.notify_vol_up_neon, R.drawable.notify_vol_down_neon, R.drawable.notify_vol_on_neon)
        } else if (themeName == config.getThemeFree1()) {
            ThemeStyle(R.color.notify_percent_text, 0, 0, R.drawable.notify_logo, R.color.notify_bg, R.drawable.notify_level_on, R.drawable.notify_level_off_free1, R.color.notify_text_active, R.color.notify_text_normal_free1,
                R.drawable.notify_settings, R.color.notify_volume_text, R.drawable.notify_vol_up_on, R.drawable.notify_vol_up, R.drawable.notify_vol_down, R.drawable.notify_vol_on)
        } else {
            ThemeStyle(R.color.notify_percent_text, 0, 0, R.drawable.notify_logo, R.color.notify_bg, R.drawable.notify_level_on, R.drawable.notify_level_off, R.color.notify_text_active, R.color.notify_text_normal_default,
                R.drawable.notify_settings, R.color.notify_volume_text, R.drawable.notify_vol_up_on, R.drawable.notify_vol_up, R.drawable.notify_vol_down, R.drawable.notify_vol_on)
        }
    }

    // The theme source this binder was made with (a ThemeConfig for the notification views)
    fun getTheme(): ThemeConfig = this.data as ThemeConfig

    // Colour and drawable set of the selected theme (calculateTheme)
    fun resolveThemeColors(): ThemeStyle = calculateTheme()

    /**
     * True when the theme draws dark controls on a light card: every theme but the neon ones
     * (cost4, cost5), which take the light controls (as in ThemeWidgetView.applyProgressIcons).
     */
    fun isDarkTheme(): Boolean = !isAlternateTheme()

    open fun getOpacityPercent(): Int {
        val percentage = AppSettings.instance
        val context = this.context
        val scale = percentage.getSettings(context).getScaleFactor()
        var more = percentage.getSettings(context).getOffset()
        // The offset is added to 100, the sum is scaled by the factor as a percentage, and
        // AdUtils.roundFloat rounds the result: offset 20 and scale 50 give (100 + 20) * 50 / 100
        // = 60.
        return AdUtils.roundFloat((100.0f + more) * scale / 100.0f)
    }

    open fun isAlternateTheme(): Boolean {
        val context = this.context
        val config = this.data as ThemeConfig
        val themeName = config.getThemeTitle(context)
        // The theme name is read again on every call. Only the cost4 and cost5 names count as
        // alternate.
        return themeName == config.getThemeCost4() || themeName == config.getThemeCost5()
    }

    // A followed theme broadcast arrived; the base binder follows none (see createIntentFilter)
    open fun updateViews() = unregisterThemeReceiver()

    /**
     * Defaults to the layout id, so the base binder's type is R.layout.widget_theme unless a
     * subclass overrides either method.
     */
    open fun getWidgetType(): Int = getLayoutResId()

    open fun getLayoutResId(): Int {
        return R.layout.widget_theme
    }

    open fun setTintedImage(row: RemoteViews, height: Int, col: Int, length: Int) {
        val context = this.context
        val width = ContextCompat.getDrawable(context, col)
        var convertedDrawable: Bitmap? = null
        if (width !== null) {
            // The drawable col is mutated before tinting with length, so the tint does not alter
            // the state shared by other drawables from that resource.
            val mutableDrawable = width.mutate()
            DrawableCompat.setTint(mutableDrawable, length)
            convertedDrawable = com.bumptech.glide.c_2.s(width)
        }
        // When the drawable is missing or no bitmap is produced from it, the untinted resource is
        // set on view height instead.
        if (convertedDrawable !== null) {
            row.setImageViewBitmap(height, convertedDrawable)
        } else {
            row.setImageViewResource(height, col)
        }
    }

    /**
     * isActive chooses both the icon from the theme's active or normal drawable and the text
     * colour from its active or normal colour.
     */
    open fun setThemeImage(layout: RemoteViews, iconId: Int, textViewId: Int, isActive: Boolean) {
        val theme = this.calculateTheme()
        val iconResId = if (isActive) {
            theme.activeIcon
        } else {
            theme.normalIcon
        }
        layout.setImageViewResource(iconId, iconResId)
        val colorResId = this.calculateTheme()
        val tintColorId = if (isActive) {
            colorResId.activeTextColor
        } else {
            colorResId.normalTextColor
        }
        val tintColor = ContextCompat.getColor(this.context, tintColorId)
        layout.setTextColor(textViewId, tintColor)
    }

    open fun registerThemeReceiver() {
        this.unregisterThemeReceiver()
        val filter = this.createIntentFilter()
        val actionCount = filter.countActions()
        // Registers nothing when the filter has no actions, which is always the case for the base
        // class. The old receiver is always dropped first, so this binder never leaves two of its
        // receivers registered.
        if (actionCount == 0) {
            return
        }
        val receiver = this.receiver
        if (receiver === null) {
            this.receiver = ActionSectionType(this, 6)
        }
        // The receiver is registered on the dialog's host, the same context
        // unregisterThemeReceiver uses to remove it.
        val context = (this.data as FloatingDialog).host
        context.registerReceiver(this.receiver, filter)
    }

    open fun getAccentColor(): Int {
        // The cost4 and cost5 themes take widget_accent; every other theme takes notify_accent.
        val colorResId = if (this.isAlternateTheme()) R.color.widget_accent else R.color.notify_accent
        return ContextCompat.getColor(this.context, colorResId)
    }

    open fun getTextColor(): Int {
        val context = this.context
        val prefs = this.data as ThemeConfig
        val themeName = prefs.getThemeTitle(context)
        // The cost4 and cost5 themes have their own text colours, and all other names fall back to
        // notify_text.
        return ContextCompat.getColor(
            context,
            if (themeName == prefs.getThemeCost4()) {
                R.color.notify_text_cost4
            } else if (themeName == prefs.getThemeCost5()) {
                R.color.notify_text_cost5
            } else {
                R.color.notify_text
            }
        )
    }

    override fun createAdapter(loaderContext: AdapterFactory): ContentAdapter {
        // data must be a Class here. The factory is asked for one adapter for File inputs and one
        // for Uri inputs for that same Class, and both go with the context to a WidgetAdapter.
        val fileAdapter = loaderContext.create(File::class.java, this.data as Class<*>)
        val uriAdapter = loaderContext.create(Uri::class.java, this.data as Class<*>)
        val context = this.context
        return WidgetAdapter(context, fileAdapter, uriAdapter, this.data as Class<*>)
    }
}
