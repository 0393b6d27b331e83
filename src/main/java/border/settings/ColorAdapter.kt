/*
 * Backs a RecyclerView of colour swatches built from the stored colour list plus, at most, one
 * empty entry that shows a different image instead of a swatch. The list is filled once in init
 * and then edited in place by BorderSetActions, which also calls notifyDataSetChanged, so a
 * position indexes colors directly. Clicks are wired on each bind through
 * AdUtils.setClickWithDelay. The ThemeConfig methods forward to AdUtils, and the named-theme
 * getters refresh a cache before returning a fixed name.
 */
package border.settings

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import ads.util.AdUtils
import analytics.AnalyticsContainer
import app.ads.callbacks.ActionInvoker
import app.handler2.ActionDispatcher
import app.settings3.SettingsStore
import com.bumptech.glide.c_2
import theme.ThemeConfig
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity

class ColorAdapter(val activity: BorderSetActivity, val listener: AnalyticsContainer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ThemeConfig {

    /**
     * Shared with BorderSetActions, which inserts picked colours straight into this list.
     */
    val colors = ArrayList<String>()
    var strokeColor: Int = Color.WHITE

    init {
        colors.clear()
        colors.addAll(SettingsStore.s(activity).colorList)
        // The empty entry is added at position 0 only when fewer than 8 colours are stored and
        // none is empty already; e.g. 3 stored colours give 4 entries, 8 give 8.
        if (colors.size < 8 && !colors.contains("")) {
            colors.add(0, "")
        }
        val currentTheme = AdUtils.getThemeName(activity)
        // Only the theme whose name equals getThemeCost2's result gets the light grey stroke;
        // every other theme keeps white.
        if (currentTheme == getThemeCost2()) {
            strokeColor = Color.parseColor("#E1E5EE")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.controllium_rate_us, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ColorViewHolder
        val color = colors[position]
        // An empty entry shows only the third image, whose click runs ActionInvoker with id 10.
        if (color.isEmpty()) {
            viewHolder.firstImage.visibility = View.GONE
            viewHolder.secondImage.visibility = View.GONE
            viewHolder.thirdImage.visibility = View.VISIBLE
            AdUtils.setClickWithDelay(ActionInvoker(this, 10), viewHolder.thirdImage)
        } else {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // every non-empty entry must be a colour string such as #RRGGBB.
                setColor(Color.parseColor(color))
                setStroke(c_2.r(R.dimen.df, activity), strokeColor)
            }
            viewHolder.firstImage.visibility = View.VISIBLE
            // The second image shows only with more than 3 entries, the empty one included; e.g. 3
            // entries hide it on every row, 4 show it.
            viewHolder.secondImage.visibility = if (colors.size > 3) View.VISIBLE else View.GONE
            AdUtils.setClickWithDelay(ActionDispatcher(26, viewHolder, this), viewHolder.secondImage)
            viewHolder.thirdImage.visibility = View.GONE
            viewHolder.firstImage.setImageDrawable(drawable)
        }
    }

    override fun getItemCount(): Int = colors.size

    // Interface delegation methods
    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)

    override fun getThemeColor(context: Context): Int = AdUtils.getThemeStyleResId(context)

    override fun applyTint(
        imageView: AppCompatImageView,
        activity: Activity,
        resId: Int,
        colorList: ColorStateList
    ) {
        AdUtils.loadTintedDrawable(imageView, activity, resId, colorList)
    }

    override fun getThemeStyle(type: Int, context: Context): Int = AdUtils.resolveThemeResId(type, context, this)

    override fun getThemeValue(context: Context, index: Int, fallback: Int): Int =
        AdUtils.resolveThemeAttrOrDefault(this, context, index, fallback)

    /**
     * Each named-theme getter refreshes its own AdUtils cache as a side effect before returning
     * its fixed name.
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
}
