/*
 * Shows each stored color palette as a gradient swatch in a RecyclerView and keeps track of one
 * selected row. The palettes are read from SettingsStore once, at construction, and the selected
 * index is held in selectedPosition, where −1 means none. Each bind draws the swatch, the spacing
 * and the tick from that state. A tap moves the selection, rebinds the old and new rows, and
 * passes the palette's colors and index to the CallbackHolder. refreshSelection resyncs the
 * selection with the store's selectedEntry.
 */
package border.settings

import theme.ThemeColors
import ads.util.AdUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.settings3.SettingsStore
import callback.CallbackHolder
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.R

class ColorAdapter2(
    private val activity: BorderSetActivity,
    val listener: CallbackHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeConfig {
    /**
     * Filled once in init and never reloaded, so refreshSelection and clicks both index into this
     * snapshot.
     */
    private var colorPalettes: List<ThemeColors> = listOf()
    /**
     * −1 means no row is selected, so no position matches it in onBindViewHolder.
     */
    private var selectedPosition = -1
    val schemes: List<ThemeColors> get() = colorPalettes
    var selectedIndex: Int
        get() = selectedPosition
        set(value) { selectedPosition = value }
    /**
     * Start margin for every item after the first: half of the screen width left over after the
     * value obtained for palette_item_width. For example, (1080 − 400) / 2 gives 340 pixels.
     */
    private val itemSpacing: Int = run {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val itemWidth =
            com.bumptech.glide.c_2.r(R.dimen.palette_item_width, activity)
        (screenWidth - itemWidth) / 2
    }
    private var selectedIconRes = R.drawable.ic_palette_selected


    /**
     * selectedIconRes is re-chosen here after its field initializer runs: the cost2 tick is used
     * when the theme name equals getThemeCost2().
     */
    init {
        colorPalettes = SettingsStore.sharedLookup.getInstance(activity).entries
        val theme = getThemeTitle(activity)
        selectedIconRes =
            if (theme.equals(getThemeCost2())) R.drawable.ic_palette_selected_cost2 else R.drawable.ic_palette_selected
    }

    fun refreshSelection(isDefault: Boolean) {
        selectedPosition = if (isDefault) {
            -1
        } else {
            // indexOf uses ThemeColors equality and returns −1 when the stored entry is not in the
            // list, which leaves every row unselected.
            colorPalettes.indexOf(
                SettingsStore.sharedLookup.getInstance(activity).selectedEntry
            )
        }
        // Any row may change state here, so the whole list is rebound instead of just two rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = colorPalettes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_border_palette, parent, false)
        return BorderStyleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as BorderStyleViewHolder
        val item = h.container
        // Every item except the first is pushed away from its neighbour
        val lp = item.layoutParams as RecyclerView.LayoutParams
        lp.marginStart = if (position == 0) 0 else itemSpacing
        item.layoutParams = lp

        // Set selection-state on iconTwo
        val isSel = (position == selectedPosition)

        val iconTwo = h.iconTwo
        val iconThree = h.iconThree

        if (isSel) {
            // Normal selected state
            iconTwo.isSelected = true

            // Set the tick icon
            val currentTick: Int = selectedIconRes
            iconThree.setImageResource(currentTick)

            iconThree.visibility = View.VISIBLE
        } else {
            // Deselected state
            iconTwo.isSelected = false
            iconThree.visibility = View.GONE
        }


        // Build the gradient; colors that fail to parse stay 0
        val hexList: List<String> = colorPalettes.get(position).colors

        // Builds one int per hex string. A parse failure is logged instead of aborting the bind,
        // and it becomes 0, which Android reads as fully transparent.
        val intArray = IntArray(hexList.size) { idx ->
            try {
                Color.parseColor(hexList[idx])
            } catch (e: Exception) {
                AdUtils.logError("parseColorError", e)
                0
            }
        }


        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArray
        ).apply {
            cornerRadius =
                activity.resources.getDimensionPixelSize(R.dimen.size_12dp).toFloat()
        }
        h.iconOne.setImageDrawable(gradient)

        // Click listener on the item container
        h.container.setClickWithDelay {
            val old = selectedPosition
            // Read at click time instead of using the captured position, so the index stays
            // correct if rows moved after binding.
            selectedPosition = h.absoluteAdapterPosition
            // Both rows are rebound so that only the new one shows the tick.
            notifyItemChanged(old)
            notifyItemChanged(selectedPosition)
            // The listener gets a new array built from the palette's hex strings, along with its
            // index.
            listener.onColorPaletteSelected(
                colorPalettes[selectedPosition].colors.toTypedArray(),
                selectedPosition
            )
        }
    }

    /**
     * Feeds the theme check in init that picks the tick drawable.
     */
    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context);
    }
}
