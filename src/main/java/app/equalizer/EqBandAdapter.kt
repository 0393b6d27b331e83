/*
 * Binds the preset list on the equalizer edit screen. Each row shows a preset icon and name,
 * highlighted when its index equals selectedIndex, and shows edit and options buttons only for
 * custom presets. Colours are resolved from theme attributes once, at construction, and a second
 * icon set is used when the theme name matches the cost2 theme. Click handlers read the row's
 * binding position at click time and forward to the CallbackHolder, or, for the options button, to
 * the EqEditActivity behind callback.delegate.
 */
package app.equalizer

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.util.AdUtils
import analytics.Analytics
import androidx.core.content.ContextCompat
import app.dialog2.PermissionDialog
import app.equalizer2.EqualizerModel
import app.library.CallbackHolder
import androidx.core.widget.ImageViewCompat
import theme.ThemeConfigImpl
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity

class EqBandAdapter(
    activity: EqEditActivity,
    var bands: ArrayList<EqualizerModel>,
    var selectedIndex: Int,
    val callback: CallbackHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is evaluated once, so a theme change after construction needs a new adapter to take
     * effect.
     */
    val isCost2: Boolean = ThemeConfigImpl.INSTANCE.getThemeCost2() == AdUtils.getThemeName(activity)
    /**
     * Both colours fall back to colorPrimary_banana when the theme attribute is missing. The !!
     * throws if the resolved id yields no colour state list.
     */
    val normalColor: ColorStateList = ContextCompat.getColorStateList(activity, AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, activity, R.attr.themeIconColorNormal, R.color.colorPrimary_banana))!!
    val selectedColor: ColorStateList = ContextCompat.getColorStateList(activity, AdUtils.resolveThemeAttrOrDefault(ThemeConfigImpl.INSTANCE, activity, R.attr.themeIconColorSelect, R.color.colorPrimary_banana))!!

    override fun getItemCount(): Int = bands.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EqBandViewHolder
        val model = bands[position]
        val isSelected = selectedIndex == position
        viewHolder.selectionView.isSelected = isSelected
        val colorStateList = if (!isSelected) normalColor else selectedColor
        ImageViewCompat.setImageTintList(viewHolder.selectIcon, colorStateList)
        viewHolder.bandIcon.isSelected = isSelected
        val icons = if (isCost2) EqDataManager.eqBandIconAltRes else EqDataManager.eqBandIconRes
        val defaultIcon = if (isCost2) R.drawable.edt_eq_pitch_alt else R.drawable.edt_eq_pitch
        val preset = model.preset
        // A preset index outside the icon array, for example -1 or icons.size, falls back to the
        // pitch icon, so an unknown preset never indexes out of bounds.
        val iconRes = if (preset >= 0 && preset < icons.size) icons[preset] else defaultIcon
        viewHolder.bandIcon.setImageResource(iconRes)
        // An unselected row clears the category icon tint (null), while the move icon and both
        // buttons fall back to normalColor.
        ImageViewCompat.setImageTintList(viewHolder.bandIcon, if (isSelected) selectedColor else null)
        val customized = model.custom
        // A non-custom preset shows its label disabled and hides both buttons (8 = View.GONE).
        viewHolder.bandLabel.isEnabled = customized
        viewHolder.bandLabel.isSelected = isSelected
        val label = EqDataManager.getPresetName(viewHolder.bandLabel.context, model)
        viewHolder.bandLabel.text = label
        val visibility = if (customized) 0 else 8
        viewHolder.upButton.visibility = visibility
        ImageViewCompat.setImageTintList(viewHolder.upButton, if (isSelected) selectedColor else normalColor)
        val downVisibility = if (customized) 0 else 8
        viewHolder.downButton.visibility = downVisibility
        ImageViewCompat.setImageTintList(viewHolder.downButton, if (isSelected) selectedColor else normalColor)
        // The touch listener and all three click handlers are set again on every bind and replace
        // those left from the row's previous position.
        viewHolder.selectIcon.setOnTouchListener(EqTouchListener(0, this, viewHolder))
        AdUtils.setClickWithDelay({
            // -1 is RecyclerView.NO_POSITION, which is returned for example while the row is being
            // removed. Clicks in that state are ignored.
            val pos = viewHolder.bindingAdapterPosition
            if (pos != -1) {
                callback.showPresetDialog(pos, 1)
            }
        }, viewHolder.bandLabel)
        AdUtils.setClickWithDelay({
            val pos = viewHolder.bindingAdapterPosition
            if (pos != -1) {
                callback.showPresetDialog(pos, 0)
            }
        }, viewHolder.upButton)
        AdUtils.setClickWithDelay({
            val pos = viewHolder.bindingAdapterPosition
            if (pos != -1) {
                // callback.delegate is cast to EqEditActivity. The custom check reads
                // activity.eqDataMg's list rather than bands, so both lists must share indexes.
                val activity = callback.delegate as EqEditActivity
                if (activity.eqDataMg.equalizerModelList[pos].custom) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    android.support.v4.media.session.p_2.e?.let {
                        Analytics.logEvent(it, "EQ_Edit", "action", event)
                    }
                    val actionListener = EqActionClickListener(pos, 0, activity)
                    val editListener = EqEditClickListener()
                    // The dialog is stored on the activity once it is shown, so the activity can
                    // reach it afterwards.
                    val operationDialog = PermissionDialog(activity, actionListener, editListener)
                    operationDialog.prepare()
                    operationDialog.show()
                    activity.operationDialog = operationDialog
                }
            }
        }, viewHolder.downButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.eq_edit_band_item, parent, false)
        return EqBandViewHolder(inflate)
    }
}
