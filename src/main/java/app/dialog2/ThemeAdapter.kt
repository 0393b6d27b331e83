/*
 * Fills the dialog's grid with eight preset level cells taken from ThemeItem.items. It highlights
 * the cell whose percent equals the current combined level. The icon drawable, size, margins,
 * label colours and text style are chosen once in init from the saved theme name.
 * BoosterVolumeDialog writes systemVolume and boosterVolume and calls notifyDataSetChanged, and
 * each cell's click goes to ActionDispatcher with the holder and this adapter.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.volume.ui.ThemeItem
import app.handler2.ActionDispatcher
import app.wrapper.DelegateWrapper
import app.settings.AppSettings
import app.ui.UiUtils
import com.bumptech.glide.c_2
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R

class ThemeAdapter(
    val context: Context,
    val listener: DelegateWrapper
) : RecyclerView.Adapter<ThemeViewHolder>() {

    /**
     * These defaults equal the else branch in init, and every branch there overwrites all of them.
     */
    var iconRes: Int = R.drawable.d_15
    var iconWidth: Int = 0
    var iconHeight: Int = 0
    var marginHorizontal: Int = 0
    var marginVertical: Int = 0
    /**
     * Both colour fields hold resource ids, resolved with ContextCompat.getColor at bind time.
     */
    var selectedColor: Int = R.color.c_3
    var normalColor: Int = R.color.c_2
    var textStyle: Int = R.style.TextViewStyle1
    /**
     * Both start at -1 until the dialog's first updateUi, which always differs from -1 and so
     * always triggers a rebind.
     */
    var systemVolume: Float = -1f
    var boosterVolume: Float = -1f

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        iconWidth = c_2.r(R.dimen.d_10dp, context)
        iconHeight = c_2.r(R.dimen.d_5dp, context)
        marginHorizontal = c_2.r(R.dimen.d_2dp, context)
        marginVertical = c_2.r(R.dimen.d_2dp, context)

        val currentTheme = AppSettings.instance.getSettings(context).getThemeName()
        // Each branch sets all eight styling fields. For example, themeCost2 uses zero margins and
        // R.color.c_black1 for unselected labels.
        when (currentTheme) {
            ThemeConfig.themeCost1 -> {
                iconRes = R.drawable.d_14
                iconWidth = c_2.r(R.dimen.d_10dp, context)
                iconHeight = c_2.r(R.dimen.d_5dp, context)
                marginHorizontal = c_2.r(R.dimen.d_2dp, context)
                marginVertical = c_2.r(R.dimen.d_2dp, context)
                selectedColor = R.color.c_2
                normalColor = R.color.c_2
                textStyle = R.style.TextViewStyle1
            }
            ThemeConfig.themeCost2 -> {
                iconRes = R.drawable.d_16
                iconWidth = c_2.r(R.dimen.d_12dp, context)
                iconHeight = c_2.r(R.dimen.d_6dp, context)
                marginHorizontal = 0
                marginVertical = 0
                selectedColor = R.color.c_2
                normalColor = R.color.c_black1
                textStyle = R.style.TextViewStyle2
            }
            ThemeConfig.themeCost3 -> {
                iconRes = R.drawable.d_17
                iconWidth = c_2.r(R.dimen.d_9dp, context)
                iconHeight = c_2.r(R.dimen.d_5_5dp, context)
                marginHorizontal = c_2.r(R.dimen.d_3dp, context)
                marginVertical = c_2.r(R.dimen.d_2dp, context)
                selectedColor = R.color.c_2
                normalColor = R.color.c_2
                textStyle = R.style.TextViewStyle2
            }
            ThemeConfig.themeCost4 -> {
                iconRes = R.drawable.d_18
                iconWidth = c_2.r(R.dimen.d_13dp, context)
                iconHeight = c_2.r(R.dimen.d_3_5dp, context)
                marginHorizontal = c_2.r(R.dimen.d_19dp, context)
                marginVertical = c_2.r(R.dimen.d_4dp, context)
                selectedColor = R.color.c_2
                normalColor = R.color.c_2
                textStyle = R.style.TextViewStyle2
            }
            ThemeConfig.themeCost5 -> {
                iconRes = R.drawable.d_19
                iconWidth = c_2.r(R.dimen.d_10dp, context)
                iconHeight = c_2.r(R.dimen.d_5_5dp, context)
                marginHorizontal = c_2.r(R.dimen.d_4dp, context)
                marginVertical = c_2.r(R.dimen.d_2dp, context)
                selectedColor = R.color.c_2
                normalColor = R.color.c_2
                textStyle = R.style.TextViewStyle2
            }
            ThemeConfig.themeFree1 -> {
                iconRes = R.drawable.d_20
                iconWidth = c_2.r(R.dimen.d_10dp, context)
                iconHeight = c_2.r(R.dimen.d_5dp, context)
                marginHorizontal = c_2.r(R.dimen.d_2dp, context)
                marginVertical = c_2.r(R.dimen.d_2dp, context)
                selectedColor = R.color.c_1
                normalColor = R.color.c_2
                textStyle = R.style.TextViewStyle1
            }
            else -> {
                iconRes = R.drawable.d_15
                iconWidth = c_2.r(R.dimen.d_10dp, context)
                iconHeight = c_2.r(R.dimen.d_5dp, context)
                marginHorizontal = c_2.r(R.dimen.d_2dp, context)
                marginVertical = c_2.r(R.dimen.d_2dp, context)
                selectedColor = R.color.c_3
                normalColor = R.color.c_2
                textStyle = R.style.TextViewStyle1
            }
        }
    }

    /**
     * The count is fixed at 8, so ThemeItem.items must have at least eight entries or the lookup
     * in onBindViewHolder throws.
     */
    override fun getItemCount(): Int = 8

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        // Marks the holder non-recyclable, so RecyclerView does not put it back in its pool for
        // reuse at another position.
        holder.setIsRecyclable(false)

        val item = ThemeItem.items[position]
        // The booster percentage scales the system volume. For example, system 50 with booster 40
        // gives 140 × 50 / 100 = 70, which selects the cell whose percent is 70. System 100 with
        // booster 0 gives 100.
        val currentTotalVolume = (boosterVolume + 100f) * systemVolume / 100f
        val isSelected = UiUtils.roundToInt(currentTotalVolume) == item.percent

        holder.iconView.apply {
            this.isSelected = isSelected
            setImageResource(iconRes)

            // The cast requires the icon's parent in R.layout.d_13 to be a ConstraintLayout, or it
            // throws ClassCastException. Reassigning the edited params makes the view lay itself
            // out again.
            val params = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = iconWidth
                height = iconHeight
                setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)
            }
            this.layoutParams = params
        }

        // Ordinals 0 and 7 take their label from string resources, and every other item shows its
        // own title.
        val title: String = when (item.ordinal) {
            0 -> context.getString(R.string.theme_icon_0)
            7 -> context.getString(R.string.theme_icon_5)
            else -> item.title
        }

        holder.labelView.apply {
            text = title
            setTextColor(ContextCompat.getColor(this@ThemeAdapter.context, if (isSelected) selectedColor else normalColor))
            // The single-argument setTextAppearance requires API 23 or later.
            setTextAppearance(textStyle)
        }

        // A new dispatcher is attached on every bind, so the click always refers to the holder and
        // adapter of that bind.
        UiUtils.setSafeClickListener(ActionDispatcher(7, holder, this), holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        // Without a parent, the root's layout_ attributes in d_13 are not applied and RecyclerView
        // gives the view its default layout params.
        val view = inflater.inflate(R.layout.d_13, null)
        return ThemeViewHolder(view)
    }
}
