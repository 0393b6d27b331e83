/*
 * Builds one of five bottom-sheet dialogs, chosen by the constructor: an access prompt (kind 0),
 * its retry version (1), a RecyclerView list (2), an offer screen with a price (3) and a colour
 * picker (4). Each constructor packs its arguments into the untyped fields owner, data and view.
 * getLayoutRes, initData and initView branch on kind and cast those fields back, so each field
 * must hold the type its kind expects. The ThemeConfig members forward to AdUtils. The cost, free
 * and default ones also return fixed keys, which initView compares with the current theme name to
 * pick highlight spans.
 */
package app.dialog3

import app.handler2.ActionDispatcher
import ads.AdChoicesParser
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.media.session.p_2
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseBottomDialog
import border.settings.BorderSetActions
import border.settings.ColorPickListener
import border.settings.DialogClickAction
import androidx.core.content.ContextCompat
import app.volume.ui.ClickHandler
import app.volume.ui.SettingsCallback
import kotlin.jvm.internal.Ref
import app.splash.tasks.ActivityKeyListener
import app.dialog2.DismissHandler
import app.permission.PermissionHelper
import app.prompt.DismissListener
import purchase.PurchaseClickListener
import app.settings.AppSettings
import app.tasks.DispatchRunnable
import app.ui2.BoldTextHelper
import theme.ThemeConfig
import theme.ThemeConfigImpl
import ads.util.AdUtils
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import lanrilor.sound.loud.speaker.booster.R

/**
 * Implements ThemeConfig itself, so the AdUtils calls that take a config receive this dialog.
 */
class ThemeDialog : BaseBottomDialog, ThemeConfig {
    /**
     * Variant selector, fixed by the constructor used: 0 access, 1 access retry, 2 list, 3 offer,
     * 4 colour picker.
     */
    @JvmField
    val kind: Int
    /**
     * owner is the Activity for kinds 0 to 3 but the BorderSetActions for kind 4. data holds, for
     * kinds 0 to 4 in turn, the Holder, the EffectType, the SettingsCallback, the unit price
     * string and the initial colour string.
     */
    @JvmField
    val owner: Any?
    @JvmField
    var data: Any? = null
    /**
     * Holds the DismissListener for kinds 0 and 1 and the ValueCallback for kind 3. For kinds 2
     * and 4 it stays null until initView stores the found RecyclerView or ColorPickerView.
     */
    @JvmField
    var view: Any? = null

    /** The list of kind 2 (DispatchRunnable 27 caps its height). */
    val recyclerView: RecyclerView? get() = view as? RecyclerView

    companion object {
        const val KIND_PLAIN = 0
        const val KIND_NONE = 0
        const val KIND_SUBSCRIBE = 0
        const val KIND_PICKER = 0
    }

    /**
     * Kind 0 access prompt; the Holder and the DismissListener are kept in data and view.
     */
    constructor(act: Activity, holder: Holder?, dismissListener: DismissListener) : super(act) {
        kind = 0
        owner = act
        data = holder
        view = dismissListener
    }

    /**
     * Kind 3 offer; unitPrice is later shown inside the offer_then_price string.
     */
    constructor(act: Activity, unitPrice: String, valueCallback: callback.ValueCallback<Any?>?) : super(act) {
        kind = 3
        owner = act
        data = unitPrice
        view = valueCallback
    }

    /**
     * Kind 4 colour picker. No Activity is kept, view stays null, and data starts as a fixed
     * colour string that initView parses.
     */
    constructor(activity: Activity, actions: BorderSetActions?) : super(activity) {
        kind = 4
        owner = actions
        data = "#FFFF6263"
    }

    /**
     * Kind 1 retry prompt; for this kind, initData increments a stored badge count.
     */
    constructor(act: Activity, effect: EffectType?, dismissListener: DismissListener) : super(act) {
        kind = 1
        owner = act
        data = effect
        view = dismissListener
    }

    /**
     * Kind 2 list; the SettingsCallback is handed to the list adapter in initView.
     */
    constructor(act: Activity, settings: SettingsCallback?) : super(act) {
        kind = 2
        owner = act
        data = settings
    }

    /**
     * Any kind outside 0 to 3 uses the colour picker layout; only the kind 4 constructor produces
     * such a kind.
     */
    override fun getLayoutRes(): Int =
        when (kind) {
            0 -> R.layout.dialog_player_access
            1 -> R.layout.dialog_player_access_retry
            2 -> R.layout.dialog_language
            3 -> R.layout.dialog_leave_offer
            else -> R.layout.dialog_color_picker
        }

    private fun initPlaceholder() {}

    private fun releasePlaceholder() {}


    override fun getThemeTitle(context: Context): String =
        when (kind) {
            3 -> AdUtils.getThemeName(context)
            else -> AdUtils.getThemeName(context)
        }

    override fun getThemeColor(context: Context): Int =
        when (kind) {
            3 -> AdUtils.getThemeStyleResId(context)
            else -> AdUtils.getThemeStyleResId(context)
        }

    override fun applyTint(view: AppCompatImageView, activity: Activity, i1: Int, list: ColorStateList?) {
        when (kind) {
            3 -> AdUtils.loadTintedDrawable(view, activity, i1, list)
            else -> AdUtils.loadTintedDrawable(view, activity, i1, list)
        }
    }

    /**
     * Passes this dialog as the ThemeConfig, so the lookup resolves against these overrides.
     */
    override fun getThemeStyle(i1: Int, context: Context): Int =
        when (kind) {
            3 -> AdUtils.resolveThemeResId(i1, context, this)
            else -> AdUtils.resolveThemeResId(i1, context, this)
        }

    override fun getThemeValue(context: Context, i1: Int, i2: Int): Int =
        when (kind) {
            3 -> AdUtils.resolveThemeAttrOrDefault(this, context, i1, i2)
            else -> AdUtils.resolveThemeAttrOrDefault(this, context, i1, i2)
        }

    /**
     * Calls refreshThemeCache1 for its effect and then returns the key cost1. initView calls
     * getThemeCost2, getThemeCost3 and getThemeFree2 for kind 3, so each comparison there also
     * runs its refresh.
     */
    override fun getThemeCost1(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache1()
            else -> AdUtils.refreshThemeCache1()
        }
        return "cost1"
    }

    override fun getThemeCost2(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache2()
            else -> AdUtils.refreshThemeCache2()
        }
        return "cost2"
    }

    override fun getThemeCost3(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache3()
            else -> AdUtils.refreshThemeCache3()
        }
        return "cost3"
    }

    override fun getThemeCost4(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache4()
            else -> AdUtils.refreshThemeCache4()
        }
        return "cost4"
    }

    override fun getThemeCost5(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache5()
            else -> AdUtils.refreshThemeCache5()
        }
        return "cost5"
    }

    override fun getThemeDefault(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache6()
            else -> AdUtils.refreshThemeCache6()
        }
        return "default"
    }

    override fun getThemeFree1(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache7()
            else -> AdUtils.refreshThemeCache7()
        }
        return "free1"
    }

    override fun getThemeFree2(): String {
        when (kind) {
            3 -> AdUtils.refreshThemeCache8()
            else -> AdUtils.refreshThemeCache8()
        }
        return "free2"
    }

    /**
     * Runs the per-kind setup that is not tied to views; kinds 2 and 4 do nothing here.
     */
    override fun initData() {
        when (kind) {
            0 -> {
                val tag = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "Permission_Player", "action", tag) }
            }
            1 -> {
                val activity = owner as Activity
                val badgeCount = AppSettings.getInstance(activity).getBadgeCount()
                val settings = AppSettings.getInstance(activity)
                // Example: a stored count of 2 becomes 3, which is set on AppSettings and written
                // through PermissionHelper under badgeCountKey.
                val newCount = badgeCount + 1
                settings.badgeCount = newCount
                PermissionHelper.getInstance(settings.context).putInt(newCount, AppSettings.badgeCountKey)
                val tag = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "Permission_Player", "action", tag) }
                // Unlike kind 3, the retry prompt can be closed with back or by tapping outside
                // it.
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
            3 -> {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // Kind 3 cannot be cancelled by touch or by default back handling; key events go
                // to ActivityKeyListener instead.
                setOnKeyListener(ActivityKeyListener(this, 1))
            }
            else -> {
            }
        }
    }

    override fun initView() {
        when (kind) {
            0 -> {
                // The same BooleanRef goes to the allow-button action and to the dismiss handler,
                // so a value set on click is visible when the dialog is dismissed.
                val dismissFlag = Ref.BooleanRef()
                val button = findViewById<View>(R.id.btn_access_allow)
                // When findViewById returns null, the button simply gets no click action and no
                // decoration.
                button?.let { btn ->
                    AdUtils.setClickWithDelay(ActionDispatcher(12, dismissFlag, this), btn)
                }
                button?.let { btn ->
                    AdChoicesParser.decorate(context, btn)
                }
                val activity = owner as Activity
                // The title and the description both insert the app name into their format
                // strings.
                findViewById<AppCompatTextView>(R.id.tv_access_title)?.let { tv ->
                    tv.text = activity.getString(R.string.player_access_title, activity.getString(R.string.app_name))
                }
                findViewById<AppCompatTextView>(R.id.tv_access_desc)?.let { tv ->
                    tv.text = activity.getString(R.string.player_access_desc, activity.getString(R.string.app_name))
                }
                setOnDismissListener(DismissHandler(dismissFlag, this, 6))
            }
            1 -> {
                val state = Ref.BooleanRef()
                val button = findViewById<View>(R.id.btn_access_allow)
                button?.let { btn ->
                    AdUtils.setClickWithDelay(ActionDispatcher(13, state, this), btn)
                }
                button?.let { btn ->
                    AdChoicesParser.decorate(context, btn)
                }
                // The later button gets its own ClickHandler; state is shared only between the
                // allow action and DismissHandler 7.
                val secondButton = findViewById<View>(R.id.btn_access_later)
                secondButton?.let { btn ->
                    AdUtils.setClickWithDelay(ClickHandler(this, 13), btn)
                }
                secondButton?.let { btn ->
                    AdChoicesParser.decorate(context, btn)
                }
                findViewById<AppCompatTextView>(R.id.tv_access_desc)?.let { tv ->
                    var text = context.getString(R.string.player_access_retry, context.getString(R.string.app_name))
                    // Any exception here leaves the unformatted text with its raw tags and logs
                    // the error. One such case is a colour whose formatted string is shorter than
                    // nine characters, which makes subSequence throw.
                    try {
                        // Example: a resolved colour of 0xFF3A7BD5 formats as "#FF3A7BD5", and
                        // subSequence(3, 9) keeps "3A7BD5". So "<b>" becomes "<font color =
                        // '#3A7BD5'>".
                        val colorRes = AdUtils.resolveThemeAttrOrDefault(
                            ThemeConfigImpl.INSTANCE,
                            context,
                            2130969928,
                            R.color.music_guide_highlight
                        )
                        // turn the bold markers into a font tag in the theme colour (#RRGGBB)
                        text = text
                            .replace(
                                "<b>",
                                "<font color = '#" + String.format(
                                    "#%06X",
                                    ContextCompat.getColor(context, colorRes)
                                ).subSequence(3, 9).toString() + "'>"
                            )
                            .replace("</b>", "</font>")
                        // Flag 0 is the legacy HTML mode, which renders the font tag in that
                        // colour.
                        tv.text = Html.fromHtml(text, 0)
                    } catch (exception: Exception) {
                        tv.text = text
                        AdUtils.logError("", exception)
                    }
                }
                setOnDismissListener(DismissHandler(state, this, 7))
            }
            2 -> {
                // The found RecyclerView is kept in view so that recyclerView and the posted
                // DispatchRunnable 27 can reach it. post defers that runnable until after the
                // current layout pass. If the view is null, no adapter is set and nothing is
                // posted.
                view = findViewById<RecyclerView>(R.id.rv_language)
                (view as RecyclerView?)?.let { recycler ->
                    recycler.adapter = MultiTypeListAdapter(
                        owner as Activity,
                        data as SettingsCallback
                    )
                    recycler.layoutManager = LinearLayoutManager(context)
                }
                (view as RecyclerView?)?.post(DispatchRunnable(this, 27))
            }
            3 -> {
                val activity = owner as Activity
                // When p_2.z(activity) is true, the close icon is mirrored horizontally.
                if (p_2.z(activity)) {
                    findViewById<View>(R.id.iv_offer_close)?.scaleX = -1.0f
                }
                // Both the title and the cancel-anytime line use a fixed "7" as their format
                // argument.
                val priceWithPeriod = activity.getString(R.string.offer_trial_days, "7")
                val themeName = AdUtils.getThemeName(activity)

                // The spans depend on the current theme name. A name equal to cost2 gives 0, 0.64,
                // 1; cost3 gives 0, 0.52, 1; free2 gives 0, 0.8, 1. Any other name leaves null for
                // setHighlightedText.
                var spans: FloatArray? = null
                if (themeName == getThemeCost2()) {
                    spans = floatArrayOf(0.0f, 0.64f, 1.0f)
                } else if (themeName == getThemeCost3()) {
                    spans = floatArrayOf(0.0f, 0.52f, 1.0f)
                } else if (themeName == getThemeFree2()) {
                    spans = floatArrayOf(0.0f, 0.8f, 1.0f)
                }

                findViewById<AppCompatTextView>(R.id.tv_title)?.let { tv ->
                    with(BoldTextHelper) { tv.setHighlightedText(priceWithPeriod, 2130969300, spans) }
                }
                // data must be the String given to the kind 3 constructor, or this cast fails.
                val unitPrice = data as String
                findViewById<AppCompatTextView>(R.id.tv_offer_price)?.let { tv ->
                    tv.text = activity.getString(R.string.offer_then_price, unitPrice)
                }
                // Close and continue share PurchaseClickListener, told apart by the arguments 0
                // and 1.
                findViewById<View>(R.id.iv_offer_close)?.let { cell ->
                    AdUtils.setClickWithDelay(PurchaseClickListener(this, 0), cell)
                }
                findViewById<AppCompatTextView>(R.id.tv_guide_ok)?.let { tv ->
                    tv.text = activity.getString(R.string.offer_cancel_anytime, "7")
                }
                findViewById<AppCompatTextView>(R.id.tv_offer_continue)?.let { tv ->
                    AdUtils.setClickWithDelay(PurchaseClickListener(this, 1), tv)
                }
            }
            else -> {
                // Color.parseColor throws on a malformed string; the kind 4 constructor sets data
                // to a well-formed colour string.
                val initialColor = data as String
                view = findViewById<ColorPickerView>(R.id.color_picker_view)
                val ivChoose = findViewById<AppCompatImageView>(R.id.iv_color_choose)
                val btnConfirm = findViewById<View>(R.id.tv_color_confirm)
                val btnCancel = findViewById<View>(R.id.tv_color_cancel)
                val brightnessSlider = findViewById<BrightnessSlideBar>(R.id.color_brightness_bar)

                // attach the brightness slider to the picker
                brightnessSlider?.let { bar ->
                    (view as ColorPickerView?)?.let { cpv ->
                        cpv.attachBrightnessSlider(bar)
                        // Links picker and slider in both directions and refreshes the slider. The
                        // picker's preference name is copied only when it is non-null.
                        bar.colorPickerView = cpv
                        bar.refresh()
                        cpv.getPreferenceName()?.let { pref ->
                            bar.preferenceName = pref
                        }
                    }
                }

                (view as ColorPickerView?)?.setInitialColor(Color.parseColor(initialColor))
                (view as ColorPickerView?)?.setColorListener(ColorPickListener(this, ivChoose))

                // Both behavior flags need a non-null behavior, so it is created first when
                // absent. With dragging, hiding and outside-tap cancel all turned off, the sheet
                // cannot be swiped away or closed by tapping outside it.
                if (behavior == null) {
                    initBehavior()
                }
                behavior!!.isDraggable = false
                if (behavior == null) {
                    initBehavior()
                }
                behavior!!.isHideable = false
                setCanceledOnTouchOutside(false)
                // Confirm and cancel use DialogClickAction with 0 and 1; a view that findViewById
                // does not find just gets no handler.
                btnConfirm?.let { confirm ->
                    AdUtils.setClickWithDelay(DialogClickAction(this, 0), confirm)
                }
                btnCancel?.let { cancel ->
                    AdUtils.setClickWithDelay(DialogClickAction(this, 1), cancel)
                }
            }
        }
    }
}
