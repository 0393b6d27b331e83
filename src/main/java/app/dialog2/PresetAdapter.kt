/*
 * Binds preset models into grid cells for EqPresetDialog. Each cell shows an icon picked by the
 * model's preset index, the preset name, a badge for new presets, and a selected state for
 * selectedIndex. The icon set switches on the cost2 theme. Attaching a cell sets its model's
 * modified flag, which openEditorAndApply later reads to clear the badge.
 */
package app.dialog2

import ads.util.AdUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.equalizer.EqDataManager
import app.equalizer2.EqualizerModel
import app.handler2.ActionDispatcher as ClickHandler
import theme.ThemeConfigImpl
import lanrilor.sound.loud.speaker.booster.R

class PresetAdapter(
    context: FragmentActivity,
    @JvmField var items: ArrayList<EqualizerModel>,
    @JvmField var selectedIndex: Int,
    @JvmField val listener: EqPresetDialog,
) : RecyclerView.Adapter<PresetViewHolder>() {
    @JvmField val cost2Theme: Boolean

    init {
        ThemeConfigImpl.INSTANCE.getThemeCost2()
        // The theme name is read once here, so the icon set stays fixed for this adapter's
        // lifetime.
        cost2Theme = "cost2" == AdUtils.getThemeName(context)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val model = items[position]
        val selected = selectedIndex == position
        val icon = holder.icon
        icon.setSelected(selected)
        val cost2Theme = cost2Theme
        val bandIcons = if (cost2Theme) EqDataManager.eqBandIconAltRes else EqDataManager.eqBandIconRes
        val defaultIcon = if (cost2Theme) R.drawable.eq_preset_icon_default_cost2 else R.drawable.eq_preset_icon_default
        val preset = model.preset
        // Indexes outside the icon table, such as -1 or one past its end, fall back to the theme's
        // default icon.
        val iconRes = if (preset >= 0 && preset < bandIcons.size) bandIcons[preset] else defaultIcon
        icon.setImageResource(iconRes)
        val label = holder.label
        label.setSelected(selected)
        label.setText(EqDataManager.getPresetName(label.getContext(), model))
        // INVISIBLE keeps the badge's space in the layout, so the cell keeps its size for old and
        // new presets alike.
        holder.badge.setVisibility(if (model.isNew) View.VISIBLE else View.INVISIBLE)
        // Listeners are replaced on each bind, so a recycled holder drops the previous item's
        // handlers.
        icon.setOnClickListener { ClickHandler(6, holder, this).invoke(it) }
        icon.setHapticFeedbackEnabled(false)
        icon.setOnLongClickListener(PresetLongClickListener(holder, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eq_preset, parent, false)
        return PresetViewHolder(view)
    }

    // Remembers that the preset has been shown to the user.
    override fun onViewAttachedToWindow(holder: PresetViewHolder) {
        super.onViewAttachedToWindow(holder)
        val pos = holder.getBindingAdapterPosition()
        if (pos != -1 && pos >= 0 && pos < items.size) {
            items[pos].modified = true
        }
    }
}
