/*
 * Renders one of three lists in a RecyclerView, chosen by which constructor built the adapter:
 * apps from ResolveInfo entries, language choices led by a system-language row, or border
 * parameter sliders for BorderSetActivity. The constructor fixes viewType, and every later method
 * casts the untyped items, source and extra fields by that mode, so they must stay consistent with
 * it. Border mode loads rows from SettingsStore through updateItems and gives row 3 of "border"
 * its own layout with a sync switch. Partial binds carrying an Int payload only move a slider. The
 * ThemeConfig methods delegate to AdUtils the same way in every mode.
 */
package app.dialog3

import android.app.Activity
import android.content.Context
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.handler2.ActionDispatcher
import app.language.AppLanguage as LabelItem
import app.settings.AppSettings
import app.settings3.SettingsStore
import app.ui.theme.ThemeViewHolder
import app.volume.ui.MultiSeekBarListener
import app.volume.ui.SettingsCallback
import ads.util.AdUtils
import border.settings.BorderCallback
import border.settings.BorderOption
import border.settings.BorderViewHolder
import feedback.ItemClickAction
import theme.ThemeConfig
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity
import lanrilor.sound.loud.speaker.booster.R

/**
 * 统一列表适配器
 *
 * 通过 viewType 区分列表类型：
 * 0 = 应用列表
 * 1 = 语言列表
 * 2 = 默认列表（边框参数）
 */
class MultiTypeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, ThemeConfig {

    /**
     * List mode fixed by the chosen constructor (0 apps, 1 languages, 2 border); it is per
     * adapter, not per row, and selects every cast below.
     */
    private val viewType: Int
    private val activity: Activity
    /**
     * Mode 0 holds the ListDialog, mode 1 the SettingsCallback, mode 2 the current border type
     * string that binding and getItemViewType compare against "border".
     */
    var source: Any? = null
    /**
     * Mode 0 and mode 2 hold the listener passed in; mode 1 holds the LayoutInflater used by
     * onCreateViewHolder.
     */
    val extra: Any
    /**
     * ArrayList<AppItem> in mode 0, ArrayList<LabelItem?> in mode 1, Array<BorderOption> in mode
     * 2; a cast that does not match viewType throws ClassCastException.
     */
    private var items: Any
    /**
     * Modes 0 and 1 hold the checked row, where -1 or any index outside the list marks no row; in
     * mode 2 it holds a drawable id instead.
     */
    var selectedIndex: Int = -1
    /**
     * In modes 0 and 1 these are color resource ids passed to ContextCompat.getColor; in mode 2
     * they hold drawable ids.
     */
    private var colorNormal: Int = 0
    private var colorSelected: Int = 0
    // Border list (viewType 2): selectedIndex and colorNormal hold the slider thumb drawables there
    // (ActionDispatcher kind 24); lower ids taken as the disabled thumb (ids run alphabetically)
    val host: Activity get() = activity
    val disabledThumb: Int get() = colorNormal
    val enabledThumb: Int get() = selectedIndex

    // 类型0：应用列表
    constructor(
        activity: Activity,
        apps: ArrayList<*>,
        currentKey: ListDialog,
        listener: OnAppSelectedListener
    ) : super() {
        this.viewType = 0
        this.activity = activity
        this.source = currentKey
        this.extra = listener
        // Capacity is sized to the incoming list, and each ResolveInfo becomes exactly one
        // AppItem, in the same order.
        this.items = ArrayList<AppItem>(apps.size)
        this.selectedIndex = -1
        @Suppress("UNCHECKED_CAST")
        val box = this.items as ArrayList<AppItem>
        box.clear()
        val pm = activity.packageManager
        apps.forEachIndexed { i, raw ->
            val ri = raw as ResolveInfo
            val item = AppItem().apply {
                icon = ri.loadIcon(pm)
                label = ri.loadLabel(pm).toString()
                // 包名为空时依次回退到 activityInfo、serviceInfo
                var pkg: String? = ri.resolvePackageName
                if (TextUtils.isEmpty(pkg)) {
                    val activityInfo = ri.activityInfo
                    if (activityInfo != null) pkg = activityInfo.packageName
                }
                if (TextUtils.isEmpty(pkg)) {
                    val serviceInfo = ri.serviceInfo
                    if (serviceInfo != null) pkg = serviceInfo.packageName
                }
                packageName = pkg ?: ""
            }
            box.add(item)
            // The saved value is read for every entry, and a later match overwrites an earlier
            // one, so selectedIndex ends at the last app whose package equals it, or stays -1.
            val saved = AppSettings.getInstance(activity).getValueString()
            if (saved == item.packageName) selectedIndex = i
        }
        // Passing this as the ThemeConfig lets AdUtils resolve the attribute through the adapter's
        // theme methods, falling back to the given color resource.
        colorNormal = AdUtils.resolveThemeAttrOrDefault(this, activity, 2130969530, R.color.widget_accent)
        colorSelected = AdUtils.resolveThemeAttrOrDefault(this, activity, 2130969928, R.color.music_guide_highlight)
    }

    // 类型1：语言列表
    constructor(
        activity: Activity,
        source: SettingsCallback
    ) : super() {
        this.viewType = 1
        this.activity = activity
        this.source = source
        this.extra = LayoutInflater.from(activity)
        this.items = ArrayList<LabelItem?>()
        @Suppress("UNCHECKED_CAST")
        val list = items as ArrayList<LabelItem?>
        // Index 0 is a null placeholder that binding shows as the system language, so the enum
        // entries start at index 1.
        list.add(null)
        list.addAll(LabelItem.entries.toTypedArray().toList())
        // An empty stored string selects row 0, the system row. Otherwise the row is the index of
        // p_2.s(activity) in the list, which is -1 when absent, and then no row is marked.
        selectedIndex = PrefsStore.getPrefs(activity).getString(com.bumptech.glide.d_2.n("", ""), "")
            .takeIf { it.isNotEmpty() }?.let { list.indexOf(p_2.s(activity)) } ?: 0
        colorNormal = AdUtils.resolveThemeAttrOrDefault(this, activity, 2130969530, R.color.widget_accent)
        colorSelected = AdUtils.resolveThemeAttrOrDefault(this, activity, 2130969928, R.color.music_guide_highlight)
    }

    // 类型2：默认列表
    constructor(
        activity: BorderSetActivity,
        source: String,
        listener: BorderCallback
    ): super() {
        this.viewType = 2
        this.activity = activity
        this.source = source
        this.extra = listener
        // These three assignments are defaults; the theme checks below overwrite selectedIndex and
        // colorNormal, and colorSelected is re-resolved.
        this.selectedIndex = R.drawable.border_seek_thumb_on
        this.colorNormal = R.drawable.border_seek_thumb_off
        this.colorSelected = R.drawable.border_seek_progress
        this.items = emptyArray<BorderOption>()

        // Theme name is compared with getThemeCost2(), which returns "cost2" and also calls
        // AdUtils.refreshThemeCache2 each time it runs, so it runs twice here.
        this.selectedIndex = if (AdUtils.getThemeName(activity) == getThemeCost2())
            R.drawable.border_seek_thumb_on_cost2
        else
            R.drawable.border_seek_thumb_on

        this.colorNormal = if (AdUtils.getThemeName(activity) == getThemeCost2())
            R.drawable.border_seek_thumb_off_cost2
        else
            R.drawable.border_seek_thumb_off
        this.colorSelected = AdUtils.resolveThemeAttrOrDefault(this, activity, 2130968701, R.drawable.border_seek_progress)

        // Fills items from SettingsStore and notifies, so the list is populated before the
        // activity attaches the adapter.
        updateItems(source)
    }

    /**
     * Only valid in mode 2, since it casts activity to BorderSetActivity. Each row pairs a title,
     * an icon and the current stored value read fresh from SettingsStore. An unknown type still
     * updates source but keeps the previous items.
     */
    fun updateItems(type: String) {
        source = type
        val borderActivity = activity as BorderSetActivity
        when (type) {
            "border" -> items = arrayOf(
                BorderOption(borderActivity.getString(R.string.border_param_thickness), R.drawable.ic_border_thickness, SettingsStore.of(borderActivity).sizeB),
                BorderOption(borderActivity.getString(R.string.border_param_width), R.drawable.ic_border_top_radius, SettingsStore.of(borderActivity).sizeC),
                BorderOption(borderActivity.getString(R.string.border_param_top_radius), R.drawable.ic_border_bottom_radius, SettingsStore.of(borderActivity).sizeD),
                BorderOption(borderActivity.getString(R.string.border_param_speed), R.drawable.ic_border_speed, SettingsStore.of(borderActivity).sizeA)
            )
            "hole_round" -> items = arrayOf(
                BorderOption(borderActivity.getString(R.string.border_param_width), R.drawable.ic_hole_width, SettingsStore.of(borderActivity).sizeN),
                BorderOption(borderActivity.getString(R.string.border_param_height), R.drawable.ic_hole_radius, SettingsStore.of(borderActivity).sizeO)
            )
            "notch" -> items = arrayOf(
                BorderOption(
                    borderActivity.getString(R.string.border_param_top_width),
                    R.drawable.ic_notch_top_width,
                    SettingsStore.of(borderActivity).sizeE
                ),
                BorderOption(
                    borderActivity.getString(R.string.border_param_bottom_width),
                    R.drawable.ic_notch_bottom_width,
                    SettingsStore.of(borderActivity).sizeF
                ),
                BorderOption(
                    borderActivity.getString(R.string.border_param_height),
                    R.drawable.ic_notch_height,
                    SettingsStore.of(borderActivity).sizeG
                ),
                BorderOption(
                    borderActivity.getString(R.string.border_param_top_radius),
                    R.drawable.ic_notch_top_radius,
                    SettingsStore.of(borderActivity).sizeH
                ),
                BorderOption(
                    borderActivity.getString(R.string.border_param_speed),
                    R.drawable.ic_notch_bottom_radius,
                    SettingsStore.of(borderActivity).sizeI
                )
            )
            "hole_circle" -> items = arrayOf(
                BorderOption(borderActivity.getString(R.string.border_param_radius), R.drawable.ic_hole_circle_radius, SettingsStore.of(borderActivity).heightLimit)
            )
            "water_drop" -> items = arrayOf(
                BorderOption(borderActivity.getString(R.string.border_param_width), R.drawable.ic_drop_width, SettingsStore.of(borderActivity).sizeJ),
                BorderOption(borderActivity.getString(R.string.border_param_height), R.drawable.ic_drop_height, SettingsStore.of(borderActivity).sizeK),
                BorderOption(borderActivity.getString(R.string.border_param_top_radius), R.drawable.ic_drop_top_radius, SettingsStore.of(borderActivity).sizeL),
                BorderOption(borderActivity.getString(R.string.border_param_speed), R.drawable.ic_drop_bottom_radius, SettingsStore.of(borderActivity).sizeM)
            )
        }
        // Full refresh is needed because the row count and getItemViewType both change with the
        // type.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on the adapter mode; inside the else branch, the bare viewType is the
        // parameter, the per-row type from getItemViewType.
        return when (this.viewType) {
            0 -> {
                // 类型0：应用列表 ViewHolder
                val root = LayoutInflater.from(activity)
                    .inflate(R.layout.item_music_player, parent, false)
                AppViewHolder(root).apply {
                    icon = root.findViewById(R.id.iv_icon)
                    label = root.findViewById(R.id.tv_title)
                    check = root.findViewById(R.id.iv_check)
                }
            }
            1 -> {
                // 类型1：语言列表 ViewHolder
                val root = (extra as LayoutInflater)
                    .inflate(R.layout.item_language, parent, false)
                ThemeViewHolder(root)
            }
            else -> {
                // 类型2：默认列表 ViewHolder
                val layout = if (viewType == 1) R.layout.item_border_param_speed else R.layout.item_border_param
                val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
                if (viewType == 1) {
                    val title_: AppCompatTextView? = v.findViewById(R.id.tv_title)
                    val __tab = activity as BorderSetActivity
                    // Widths are measured with the title's current paint, so they reflect the
                    // inflated text size before any shrinking.
                    val measureTabA = title_?.paint?.measureText(__tab.getString(R.string.border_param_speed)) ?: 0f
                    val measureTabB = title_?.paint?.measureText(__tab.getString(R.string.border_sync_on)) ?: 0f
                    val measureTabC = title_?.paint?.measureText(__tab.getString(R.string.border_sync_off)) ?: 0f
                    val __tabWidth = com.bumptech.glide.c_2.r(R.dimen.size_36dp, __tab).toFloat()
                    val screenWidth = (__tab.resources.displayMetrics.widthPixels - com.bumptech.glide.c_2.r(R.dimen.border_tab_screen_margin, __tab)).toFloat()
                    // The switch moves to its own row when the title plus either sync label plus
                    // the 36dp tab exceeds the usable width. For example, title 200px, "on" label
                    // 150px and tab 100px give 450, which overflows a 400px usable width and
                    // selects the row layout.
                    val use3Row = measureTabA + measureTabB + __tabWidth > screenWidth ||
                                  measureTabA + measureTabC + __tabWidth > screenWidth
                    val icon: AppCompatImageView?
                    val option: AppCompatTextView?
                    if (use3Row) {
                        icon = v.findViewById(R.id.iv_sync_switch_row)
                        option = v.findViewById(R.id.tv_sync_state_row)
                        v.findViewById<View>(R.id.ll_sync_row)
                            ?.apply { visibility = View.VISIBLE }
                    } else {
                        icon = v.findViewById(R.id.iv_sync_switch)
                        option = v.findViewById(R.id.tv_sync_state)
                    }
                    val minGap = com.bumptech.glide.c_2.r(R.dimen.border_tab_min_gap, __tab).toFloat()
                    val defaultSize = com.bumptech.glide.c_2.r(R.dimen.border_tab_text_size, __tab).toFloat()
                    // The shrink runs only when a sync label plus the minimum gap alone overflows
                    // the width. Each pass lowers the title's size by 1px and re-measures with the
                    // same paint, stopping once both labels fit.
                    if (measureTabB + minGap > screenWidth || measureTabC + minGap > screenWidth) {
                        // 逐步缩小标题字号，直到两段文字都能放下
                        while (true) {
                            val widthB = title_?.paint?.measureText(__tab.getString(R.string.border_sync_on)) ?: 0f
                            val widthC = title_?.paint?.measureText(__tab.getString(R.string.border_sync_off)) ?: 0f
                            val bFit = !(widthB + minGap > screenWidth)
                            val cFit = !(widthC + minGap > screenWidth)
                            if (bFit && cFit) break
                            if (title_ != null) title_.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_.textSize - 1f)
                        }
                    }
                    // The sync state text copies the title's final size so the two match after
                    // shrinking, or takes the dimen default when no title view exists.
                    option?.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_?.textSize ?: defaultSize)
                    title_?.text = __tab.getString(R.string.border_param_speed)
                    icon?.visibility = View.VISIBLE
                    option?.visibility = View.VISIBLE
                    // Only this holder gets optionIcon and optionText; plain border holders leave
                    // them null, and binding relies on that.
                    return BorderViewHolder(v).apply { optionIcon = icon; optionText = option }
                } else {
                    BorderViewHolder(v)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // 类型0：应用列表 ViewHolder 绑定
                val h = holder as AppViewHolder
                @Suppress("UNCHECKED_CAST")
                val item = (items as ArrayList<AppItem>)[position]
                h.icon.setImageDrawable(item.icon)
                h.label.text = item.label
                // Selection is carried on the label's isSelected flag, which then drives both the
                // text color and the tint of the check icon.
                h.label.isSelected = position == selectedIndex
                val color = if (h.label.isSelected) colorSelected else colorNormal
                h.label.setTextColor(ContextCompat.getColor(activity, color))
                AdUtils.loadThemedDrawable(this, h.check, activity, R.drawable.ic_list_check,
                    if (h.label.isSelected) colorSelected else colorNormal)
                // INVISIBLE keeps the check's layout space, so selected and unselected rows stay
                // aligned.
                h.check.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
                // Click handling gets the holder, the adapter, the row's item and a mode code, 2
                // here and 4 in the language list.
                AdUtils.setClickWithDelay(ItemClickAction(h, this, item, 2), h.itemView)
            }
            1 -> {
                // 类型1：语言列表 ViewHolder 绑定
                val h = holder as ThemeViewHolder
                @Suppress("UNCHECKED_CAST")
                val labelItem: LabelItem? = (items as ArrayList<LabelItem?>)[position]
                val ac = activity
                // Null is the placeholder at index 0 and shows the localized system-language label
                // instead of an enum text.
                val name = if (labelItem == null) ac.getText(R.string.language_system) else labelItem.text
                h.title.text = name
                h.title.isSelected = selectedIndex == position
                h.title.setTextColor(ContextCompat.getColor(ac,
                        if (h.title.isSelected) colorSelected else colorNormal))
                AdUtils.loadThemedDrawable(this, h.icon, ac, R.drawable.ic_list_check,
                    if (h.title.isSelected) colorSelected else colorNormal)

                // Unlike the app list, an unselected check uses GONE here, so it gives up its
                // space.
                h.icon.visibility = if (selectedIndex != position) View.GONE else View.VISIBLE
                AdUtils.setClickWithDelay(ItemClickAction(h, this, labelItem, 4), h.itemView)
            }
            else -> {
                // 类型2：默认列表 ViewHolder 绑定
                val holder = holder as BorderViewHolder
                @Suppress("UNCHECKED_CAST")
                val item = (items as Array<BorderOption>)[position]
                val view = (activity as BorderSetActivity)

                holder.title.text = item.title
                holder.icon.setImageResource(item.icon)
                holder.seekBar.progress = item.value

                // Only the speed row of the "border" type gets the sync switch click handler,
                // dispatched with kind 24.
                if (source == "border" && position == 3) {
                    holder.optionIcon?.let {
                        AdUtils.setClickWithDelay(ActionDispatcher(24, this, holder), it)
                    }
                }

                // isSelected is set to the negation of the stored isEnabledB before performClick.
                // performClick then runs whatever click listener the icon carries, starting from
                // that state. Holders without an optionIcon skip both steps.
                holder.optionIcon?.isSelected = !SettingsStore.of(view).isEnabledB
                holder.optionIcon?.performClick()

                // Top margin is reapplied on every bind, so recycled rows keep the dimen spacing.
                holder.itemView.layoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                    topMargin = com.bumptech.glide.c_2.r(R.dimen.border_item_top_margin, view)
                }

                // A new listener is attached on each bind, replacing the one left from the
                // holder's previous position.
                holder.seekBar.setOnSeekBarChangeListener(MultiSeekBarListener(3, holder, this@MultiTypeListAdapter))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (viewType) {
            2 -> {
                // 类型2：默认列表 ViewHolder 绑定（带 payload）
                val holder = holder as BorderViewHolder
                // An Int payload in the first slot only moves the slider, leaving the title, icon
                // and listeners from the last full bind. An empty payload list goes to super,
                // which performs the full bind.
                if (payloads.isNotEmpty()) {
                    holder.seekBar.progress = payloads[0] as Int
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
            else -> {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun getItemCount(): Int {
        @Suppress("UNCHECKED_CAST")
        return when (viewType) {
            // Count comes from whichever collection the mode's constructor stored; mode 2 reflects
            // the last successful updateItems.
            0 -> (items as ArrayList<AppItem>).size
            1 -> (items as ArrayList<LabelItem?>).size
            else -> (items as Array<BorderOption>).size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            // Mode 2 returns row type 1 only for position 3 of "border". For example, position 3
            // under "notch" gives 0, so only the border speed row gets the sync layout. Modes 0
            // and 1 fall back to the default type.
            2 -> if (position == 3 && source == "border") 1 else 0
            else -> super.getItemViewType(position)
        }
    }

    override fun applyTint(
        imageView: AppCompatImageView,
        activity: Activity,
        drawableRes: Int,
        colorStateList: ColorStateList
    ) {
        // All three branches make the same call, so tinting does not depend on the list mode.
        when (viewType) {
            0 -> {
                AdUtils.loadTintedDrawable(imageView, activity, drawableRes, colorStateList)
            }
            1 -> {
                AdUtils.loadTintedDrawable(imageView, activity, drawableRes, colorStateList)
            }
            else -> {
                AdUtils.loadTintedDrawable(imageView, activity, drawableRes, colorStateList)
            }
        }
    }

    /**
     * Resolves the style through AdUtils, passing this adapter as the ThemeConfig; the result does
     * not vary by mode.
     */
    override fun getThemeStyle(resId: Int, context: Context): Int {
        return when (viewType) {
            0 -> AdUtils.resolveThemeResId(resId, context, this)
            1 -> AdUtils.resolveThemeResId(resId, context, this)
            else -> AdUtils.resolveThemeResId(resId, context, this)
        }
    }

    /**
     * Each theme key getter first runs its matching AdUtils refresh and then returns a fixed key
     * string, the same in every mode.
     */
    override fun getThemeCost1(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache1(); "cost1" }
            1 -> { AdUtils.refreshThemeCache1(); "cost1" }
            else -> { AdUtils.refreshThemeCache1(); "cost1" }
        }
    }
    /**
     * This is the key the border constructor compares the current theme name against to pick the
     * thumb drawables.
     */
    override fun getThemeCost2(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache2(); "cost2" }
            1 -> { AdUtils.refreshThemeCache2(); "cost2" }
            else -> { AdUtils.refreshThemeCache2(); "cost2" }
        }
    }
    override fun getThemeCost3(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache3(); "cost3" }
            1 -> { AdUtils.refreshThemeCache3(); "cost3" }
            else -> { AdUtils.refreshThemeCache3(); "cost3" }
        }
    }
    override fun getThemeCost4(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache4(); "cost4" }
            1 -> { AdUtils.refreshThemeCache4(); "cost4" }
            else -> { AdUtils.refreshThemeCache4(); "cost4" }
        }
    }
    override fun getThemeCost5(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache5(); "cost5" }
            1 -> { AdUtils.refreshThemeCache5(); "cost5" }
            else -> { AdUtils.refreshThemeCache5(); "cost5" }
        }
    }
    /**
     * Returns "default" after refreshThemeCache6, following the same refresh-then-key pattern as
     * the cost getters.
     */
    override fun getThemeDefault(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache6(); "default" }
            1 -> { AdUtils.refreshThemeCache6(); "default" }
            else -> { AdUtils.refreshThemeCache6(); "default" }
        }
    }

    /**
     * Free theme keys follow the same pattern, using refresh slots 7 and 8.
     */
    override fun getThemeFree1(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache7(); "free1" }
            1 -> { AdUtils.refreshThemeCache7(); "free1" }
            else -> { AdUtils.refreshThemeCache7(); "free1" }
        }
    }

    override fun getThemeFree2(): String {
        return when (viewType) {
            0 -> { AdUtils.refreshThemeCache8(); "free2" }
            1 -> { AdUtils.refreshThemeCache8(); "free2" }
            else -> { AdUtils.refreshThemeCache8(); "free2" }
        }
    }

    /**
     * Current theme name from AdUtils; this is the value the border constructor matches against
     * getThemeCost2().
     */
    override fun getThemeTitle(context: Context): String {
        return when (viewType) {
            0 -> AdUtils.getThemeName(context)
            1 -> AdUtils.getThemeName(context)
            else -> AdUtils.getThemeName(context)
        }
    }

    /**
     * Delegates to AdUtils for the theme's style resource id, identically in all modes.
     */
    override fun getThemeColor(context: Context): Int {
        return when (viewType) {
            0 -> AdUtils.getThemeStyleResId(context)
            1 -> AdUtils.getThemeStyleResId(context)
            else -> AdUtils.getThemeStyleResId(context)
        }
    }

    /**
     * Resolves a theme attribute with a fallback through AdUtils, passing this adapter back in;
     * the constructors use the same AdUtils call to seed their colors.
     */
    override fun getThemeValue(context: Context, attrId: Int, defaultColor: Int): Int {
        return when (viewType) {
            0 -> AdUtils.resolveThemeAttrOrDefault(this, context, attrId, defaultColor)
            1 -> AdUtils.resolveThemeAttrOrDefault(this, context, attrId, defaultColor)
            else -> AdUtils.resolveThemeAttrOrDefault(this, context, attrId, defaultColor)
        }
    }
}
