/*
 * Binds the shared ThemeManager theme list to RecyclerView rows on the theme settings screen.
 * initDefaults runs once at construction and fixes the ripple tint, the checkmark icon and the
 * selected theme name. onBindViewHolder compares each row's themeName with that name to show the
 * border and checkmark. Pro themes get a badge, and each row's icon click goes to an
 * ActionDispatcher of kind 16 carrying the holder and this adapter. The ThemeConfig overrides
 * return fixed theme names after calling AdUtils refresh routines.
 */
package theme

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import ads.util.AdUtils
import app.handler2.ActionDispatcher
import app.session2.DelegatingListener
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.skin.ThemeSettingActivity

class ThemeAdapter(
    val activity: ThemeSettingActivity,
    val listener: DelegatingListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeConfig {

    override fun getItemCount(): Int = themes.size
    val themes = ThemeManager.LOCK.getInstance().themes
    var selectedIconRes: Int? = null
    /**
     * Set once in initDefaults; a row counts as selected only when its themeName equals this
     * exactly.
     */
    var selectedTheme: String? = null
    /**
     * Holds "default" from getThemeDefault; the row with this name hides its lock icon.
     */
    var defaultTheme: String? = null
    // ActionDispatcher kind 16's names
    val currentKey: String? get() = selectedTheme
    val callback: DelegatingListener get() = listener
    var tintColors: ColorStateList? = null

    /**
     * Must stay below the field declarations, because initializers run in source order and their =
     * null values would otherwise overwrite what initDefaults writes.
     */
    init {
        initDefaults(activity)
    }

    override fun getThemeCost1(): String {
        AdUtils.refreshThemeCache1()
        return "cost1"
    }

    override fun getThemeCost2(): String {
        AdUtils.refreshThemeCache2()
        return "cost2"
    }

    override fun getThemeCost3(): String {
        AdUtils.refreshThemeCache3()
        return "cost3"
    }

    override fun getThemeCost4(): String {
        AdUtils.refreshThemeCache4()
        return "cost4"
    }

    override fun getThemeCost5(): String {
        AdUtils.refreshThemeCache5()
        return "cost5"
    }

    override fun getThemeDefault(): String {
        AdUtils.refreshThemeCache6()
        return "default"
    }

    override fun getThemeFree1(): String {
        AdUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        AdUtils.refreshThemeCache8()
        return "free2"
    }

    fun initDefaults(context: Context) {
        // The resolved color resource becomes tintColors, which onBindViewHolder applies to each
        // icon's RippleDrawable foreground.
        tintColors = ContextCompat.getColorStateList(context, getThemeValue(context, R.attr.colorThemeAccent, R.color.volume_ab))
        // The attribute and fallback drawable passed to getThemeValue depend on p_2.z, and the
        // result is loaded into every row's checkmark.
        selectedIconRes = if (p_2.z(context)) {
            getThemeValue(context, R.attr.iconPrimarySelected, R.drawable.ic_checkbox_checked)
        } else {
            getThemeValue(context, R.attr.iconPrimaryChecked, R.drawable.ic_checkbox_checked_alt)
        }
        selectedTheme = getThemeTitle(context)
        defaultTheme = getThemeDefault()
    }

    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)


    override fun getThemeStyle(z: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(z, context, this)
    }



    override fun getThemeValue(context: Context, i: Int, i2: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, i, i2)
    }

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_theme, parent, false)
        val holder = ThemeViewHolder(view)
        return holder
    }

    override fun applyTint(view: AppCompatImageView, host: Activity?, resId: Int, list: ColorStateList?) {
        AdUtils.loadTintedDrawable(view, host, resId, list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ThemeViewHolder
        val container = viewHolder.icon
        val getThemeStyleId = container
        AdUtils.loadThemedBackground(this, getThemeStyleId, activity, R.attr.iconBackgroundRipple, R.drawable.ripple_long_circle)

        // Only a RippleDrawable foreground gets the tint; any other foreground, or a null tint,
        // leaves the icon unchanged.
        tintColors?.let {
            val rippleDrawable = container.foreground as? RippleDrawable
            rippleDrawable?.setColor(it)
        }
        val obj = themes[position]

        // Glide loads are skipped while the activity is finishing or destroyed, but the selection
        // state below is still applied.
        val isFinish = activity.isFinishing
        if (!isFinish && !activity.isDestroyed) {
            val icon = container
            val check1 = Glide.with(activity.applicationContext).load(obj.iconRes)
            check1.into(icon)

            val loadData = Glide.with(activity.applicationContext).load(selectedIconRes)
            val checkBox: AppCompatImageView = viewHolder.checkmark
            loadData.into(checkBox)
        }

        val objName = obj.themeName
        val payloadTheme = selectedTheme
        // Example: with selectedTheme "cost3", only the cost3 row shows its border and checkmark
        // and is marked selected.
        val equal = objName == payloadTheme

        holder.icon.contentDescription = obj.themeName

        container.isSelected = equal
        val border: View = viewHolder.selectedBorder
        border.visibility = if (equal) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val scope: AppCompatImageView = viewHolder.checkmark
        val visible2 = scope
        visible2.visibility = if (equal) {
            View.VISIBLE  } else {
            View.GONE
            }

        val pro = viewHolder.proBadge
        pro.visibility = if (obj.isPro) {
            View.VISIBLE
        } else {
            View.GONE
        }


        val locked = viewHolder.lockIcon
        val description = obj.themeName


        // With the names in ThemeManager's list, cost rows are pro and default matches
        // defaultTheme, so only free1 and free2 show a lock.
        locked.visibility = if (obj.isPro || description == defaultTheme) View.GONE else View.VISIBLE

        // A new dispatcher is built on every bind, so the click handler holds the holder as it is
        // bound now.
        val bitty = ActionDispatcher(16, viewHolder, this)
        val container1 = container
        AdUtils.setClickWithDelay(bitty, container1)
    }
}
