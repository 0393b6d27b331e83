/*
 * Lists the notch shapes, or the hole shapes in hole mode, as selectable rows with one highlighted
 * choice. The constructor does three things in order: it picks theme-specific preview icons,
 * builds the NotchType rows from them, and maps the saved setting to a row index. Binding draws
 * each row from selectedPosition. A tap rebinds the old and new rows and reports the bound
 * position and its typeName to NotchTypeListener. The selected and items accessors let other code
 * reload both values from the store through loadSelected and loadItems.
 */
package border.settings

import ads.util.AdUtils
import android.content.Context
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings3.SettingsStore
import androidx.core.content.ContextCompat
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.R

/**
 * holeMode stays fixed for the adapter's lifetime. When true, it gives two hole rows matched
 * against the store's label; when false, it gives four notch rows matched against the store's
 * title.
 */
class NotchTypeAdapter(
    private val activity: BorderSetActivity,
    private val holeMode: Boolean,
    val listener: NotchTypeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeConfig {
    private var notchTypes = arrayOf<NotchType>()
    /**
     * −1 means no saved type matched, so no row is highlighted.
     */
    private var selectedPosition = -1
    /**
     * Both text colors are resolved once at construction, so later theme changes are not picked up
     * by this adapter instance.
     */
    private val selectedTextColor: Int = AdUtils.resolveThemeAttrOrDefault(
        this,
        activity,
        2130969928,
        R.color.accent_text
    )
    private val normalTextColor: Int = AdUtils.resolveThemeAttrOrDefault(
        this,
        activity,
        2130969530,
        R.color.widget_accent
    )
    private var selectedIconRes = R.drawable.ic_notch_selected
    /**
     * Six preview drawables. Indexes 0 to 3 belong to the notch rows and 4 to 5 to the hole rows,
     * in the order buildNotchTypes reads them.
     */
    private val previewIcons: Array<Int>

    init {
        val theme = getThemeTitle(activity)

        // Must be assigned before buildNotchTypes runs, because that method indexes into this
        // array.
        this.previewIcons = if (theme.equals(getThemeCost2())) {
            arrayOf<Int>(
                R.drawable.notch_full_preview_cost2,
                R.drawable.notch_water_drop_preview_cost2,
                R.drawable.notch_hole_preview_cost2,
                R.drawable.notch_notch_preview_cost2,
                R.drawable.hole_circle_preview_cost2,
                R.drawable.hole_round_preview_cost2
            )
        } else {
            arrayOf<Int>(
                R.drawable.notch_full_preview,
                R.drawable.notch_water_drop_preview,
                R.drawable.notch_hole_preview,
                R.drawable.notch_notch_preview,
                R.drawable.hole_circle_preview,
                R.drawable.hole_round_preview
            )
        }
        // The row order built here defines the indexes that findSelectedIndex returns, so the two
        // methods have to change together.
        notchTypes = buildNotchTypes()
        selectedPosition = findSelectedIndex()
        // Overwrites the initializer value with the cost2 badge when the theme name matches
        // getThemeCost2().
        selectedIconRes =
            if (getThemeTitle(activity).equals(getThemeCost2())) R.drawable.ic_notch_selected_cost2 else R.drawable.ic_notch_selected
    }

    // BorderTask's names (edge-lighting reset): the selected row and the types, reloaded from the store
    var selected: Int
        get() = selectedPosition
        set(value) { selectedPosition = value }
    /**
     * Assigning items or selected does not rebind any rows; the caller has to notify the adapter
     * afterwards.
     */
    internal var items: Array<NotchType>
        get() = notchTypes
        set(value) { notchTypes = value }
    fun loadSelected(): Int = findSelectedIndex()
    /**
     * Builds a new array on each call from the current strings and preview icons.
     */
    internal fun loadItems(): Array<NotchType> = buildNotchTypes()

    private fun buildNotchTypes(): Array<NotchType> {
        if (holeMode) {
            return arrayOf<NotchType>(
                NotchType(
                    R.drawable.ic_hole_circle,
                    previewIcons[4],
                    activity.getString(R.string.hole_type_circle),
                    "hole_circle"
                ), NotchType(
                    R.drawable.ic_hole_round,
                    previewIcons[5],
                    activity.getString(R.string.hole_type_round),
                    "hole_round"
                )
            )
        } else {
            return arrayOf<NotchType>(
                NotchType(
                    R.drawable.ic_notch_full,
                    previewIcons[0],
                    activity.getString(R.string.notch_type_full),
                    "full"
                ), NotchType(
                    R.drawable.ic_notch_water_drop,
                    previewIcons[1],
                    activity.getString(R.string.notch_type_water_drop),
                    "water_drop"
                ), NotchType(
                    R.drawable.ic_notch_hole,
                    previewIcons[2],
                    activity.getString(R.string.notch_type_hole),
                    "hole_circle"
                ), NotchType(
                    R.drawable.ic_notch_notch,
                    previewIcons[3],
                    activity.getString(R.string.notch_type_notch),
                    "notch"
                )
            )
        }
    }

    /**
     * Maps the stored string to a row index by hand. An unknown or empty value falls through and
     * returns −1.
     */
    private fun findSelectedIndex(): Int {
        if (holeMode) {
            val label: String =
                SettingsStore.sharedLookup.getInstance(activity).label
            if (label.equals("hole_circle")) return 0
            else if (label.equals("hole_round")) return 1
        } else {
            // Notch mode has a single hole row, so both hole shapes select index 2. For example, a
            // saved title of hole_round highlights the row whose typeName is hole_circle.
            val title: String =
                SettingsStore.sharedLookup.getInstance(activity).title
            when (title) {
                "full" -> return 0
                "water_drop" -> return 1
                "hole_circle", "hole_round" -> return 2
                "notch" -> return 3
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return notchTypes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notch_type, parent, false)
        return NotchViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as NotchViewHolder

        val isSelected = (position == selectedPosition)
        h.checkView.isSelected = isSelected
        // Both branches set the badge, the icon and the text color, because holders are reused and
        // would otherwise keep another row's state.
        if (isSelected) {
            h.badgeView.setImageResource(selectedIconRes)
            h.badgeView.visibility = View.VISIBLE
            h.iconView.setImageResource(notchTypes[position].selIcon)
            h.labelView.setTextColor(
                ContextCompat.getColor(
                    activity, selectedTextColor
                )
            )
        } else {
            h.badgeView.visibility = View.GONE
            h.iconView.setImageResource(notchTypes[position].icon)
            h.labelView.setTextColor(ContextCompat.getColor(activity, normalTextColor))
        }

        val ordinal = p_2.K(p_2.L(p_2.s(activity))).ordinal
        // Ordinals 6 and 14 of the value from p_2.K limit the label to one line; any other ordinal
        // allows two.
        if (ordinal != 6 && ordinal != 14) {
            h.labelView.setMaxLines(2)
        } else {
            h.labelView.setMaxLines(1)
        }

        // Configure Label
        h.labelView.setText(notchTypes[position].name)

        // Click listener on checkView.
        h.checkView.setClickWithDelay {
            // The old row is rebound before selectedPosition changes, so it redraws as unselected.
            notifyItemChanged(selectedPosition)
            selectedPosition = h.absoluteAdapterPosition

            // The listener receives the position captured at bind time, together with that row's
            // typeName.
            listener.onTypeSelected(position, notchTypes[position].typeName)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context);
    }
}
