/*
 * Supplies a RecyclerView with a fixed set of eight theme tiles and answers ThemeConfig queries by
 * passing them to AdUtils. Item sizes are computed once at construction from dimension resources
 * and the screen width. onBindViewHolder applies these sizes to each icon and labels the tile. It
 * colours the label with the accent or dark text attribute, depending on whether the tile's value
 * matches the one derived from offset and scale. Clicks are passed to ActionDispatcher with type
 * 2, the holder and this adapter.
 */
package app.volume.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ads.util.AdUtils
import app.handler2.ActionDispatcher
import com.bumptech.glide.c_2
import config.AdConfig2
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R
import kotlin.math.min

class ThemeAdapter(
    private val activity: FragmentActivity,
    var scale: Float,
    val listener: AdConfig2
): ThemeConfig, RecyclerView.Adapter<ThemeViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(activity)

    var baseWidth: Int = c_2.r(R.dimen.theme_item_width, activity)

    var baseHeight: Int = c_2.r(R.dimen.theme_icon_height, activity)

    var expandedHeight: Int = c_2.r(R.dimen.icon_tileset_full_height, activity)

    var horizontalMargin: Int = c_2.r(R.dimen.theme_item_margin_hor, activity)

    var verticalMargin: Int = c_2.r(R.dimen.spacing_8, activity)

    var textAppearance: Int = R.style.TextAppearance_Dialog2_Body2

    /**
     * Uses 87% of the screen width, capped by dim_345; e.g. a 1080 px screen with dim_345 at 900
     * px gives min(939.6, 900) = 900.
     */
    val totalWidth: Float = min(
        activity.resources.displayMetrics.widthPixels * 0.87f,
        c_2.r(R.dimen.dim_345, activity).toFloat()
    )

    /**
     * Four columns share the width left after six horizontal margins; e.g. 900 with margin 12
     * gives (900 − 72) / 4 = 207. Computed once, so later changes to horizontalMargin do not
     * update it.
     */
    var itemWidth: Float = (totalWidth - horizontalMargin * 6) / 4

    /**
     * Keeps the expanded-to-base height ratio; e.g. width 207, expanded 120 and base 80 give 207 ×
     * 120 / 80 = 310.5.
     */
    var itemHeight: Float = itemWidth * expandedHeight / baseHeight

    /**
     * Added to 100 and multiplied by scale when each tile is bound to decide which tile is
     * selected.
     */
    var offset: Float = 0f

    /**
     * Fixed at 8, and onBindViewHolder indexes ThemeTiles.entries by position, so that enum needs
     * at least eight entries.
     */
    override fun getItemCount(): Int = 8

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    override fun applyTint(
        view: AppCompatImageView,
        context: Activity,
        drawableRes: Int,
        tint: ColorStateList
    ) {
        AdUtils.loadTintedDrawable(view, context, drawableRes, tint)
    }

    override fun getThemeStyle(tilesetRes: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(tilesetRes, context, this)
    }

    override fun getThemeValue(context: Context, defaultValue: Int, attr: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, defaultValue, attr)
    }

    /**
     * Each cost, free and default getter refreshes its own AdUtils cache before returning its
     * fixed key string.
     */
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

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        // Marked non-recyclable, so RecyclerView does not reuse this holder for another position.
        holder.setIsRecyclable(false)
        holder.icon.apply {
            // The icon's parent must be a ConstraintLayout, or the cast throws; reassigning
            // layoutParams requests a new layout with the computed size and margins.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).also {
                it.width = this@ThemeAdapter.itemWidth.toInt()
                it.height = this@ThemeAdapter.itemHeight.toInt()
                it.setMargins(this@ThemeAdapter.horizontalMargin, this@ThemeAdapter.verticalMargin, this@ThemeAdapter.horizontalMargin, this@ThemeAdapter.verticalMargin)
            }

            val tile = ThemeTiles.entries[position]
            // Two tiles use localized strings; all others show their own title.
            holder.label.text = when (tile) {
                ThemeTiles.NONE -> activity.getString(R.string.theme_dialog_theme_default)
                ThemeTiles.CUSTOM -> activity.getString(R.string.theme_dialog_share)
                else -> tile.title
            }
            holder.label.setTextAppearance(this@ThemeAdapter.textAppearance)

            // For example, offset 20 and scale 1.5 give (120 × 1.5) / 100 = 1.8. Both sides pass
            // through AdUtils.roundFloat before they are compared.
            val value = AdUtils.roundFloat((this@ThemeAdapter.offset + 100f) * this@ThemeAdapter.scale / 100)
            // Inside apply, isSelected refers to the icon view, while the colour below is applied
            // to the label.
            isSelected = value == AdUtils.roundFloat(tile.value)
            if (isSelected) AdUtils.applyThemeTextColor(
                this@ThemeAdapter,
                holder.label,
                activity,
                R.attr.theme_accent,
                R.color.lnColor
            )
            else AdUtils.applyThemeTextColor(
                this@ThemeAdapter,
                holder.label,
                activity,
                R.attr.theme_text_dark,
                R.color.lnColor
            )
        }

        // AdUtils.setClickWithDelay attaches the click to the whole row, and ActionDispatcher
        // receives the holder and this adapter.
        AdUtils.setClickWithDelay(ActionDispatcher(2, holder, this), holder.itemView)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ThemeViewHolder {
        // With a null parent, the layout_* attributes on the item's root are not applied;
        // RecyclerView assigns default params when it adds the view.
        val rootView : View = layoutInflater.inflate(R.layout.item_theme, null)
        return ThemeViewHolder(rootView)
    }

}
