/*
 * Builds a bottom dialog whose layout, logging and buttons all depend on kind, which each
 * constructor fixes from its parameter types. getLayoutRes picks the layout, initData logs a shown
 * event and sets cancel behaviour, and initView wires the buttons. For kinds 0, 2, 4, 5, 6 and 7,
 * initView also creates one Ref holder shared by a button action and a DismissHandler, so whatever
 * the click stores is read back when the dialog closes. host and listener are typed Any, and their
 * real types differ per kind, which the casts here and in DismissHandler rely on.
 */
package app.dialog2

import ads.AdChoicesParser
import ads.util.AdUtils
import analytics.Analytics
import android.app.Activity
import android.content.res.ColorStateList
import android.support.v4.media.session.p_2
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.dialog3.DismissChoiceAction
import app.dialog3.ThemeToggleListener
import app.equalizer.EqActionClickListener
import app.equalizer.EqEditClickListener
import app.handler2.ActionDispatcher
import app.prompt.DismissListener
import app.setting.handlers.Callback
import app.settings.AppSettings
import app.volume.ui.ClickHandler
import app.volume.ui.ClickHandler2
import com.bumptech.glide.d_2
import androidx.core.content.ContextCompat
import theme.ThemeConfigImpl
import ui.base.BaseBottomDialog
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import androidx.core.widget.ImageViewCompat
import kotlin.jvm.internal.Ref

class PermissionDialog : BaseBottomDialog {
    /**
     * Set once by the constructor. Kind 0 takes a Boolean callback, 1 a ClickHandler2, 2 a
     * no-argument callback with a DismissListener, 3 the equalizer listeners, 4 a
     * KeepLiveCallback, 5 a Boolean callback with a DismissListener, 6 a ThemeToggleListener and 7
     * a Callback.
     */
    val kind: Int
    /**
     * Holds the activity for kinds 0, 1, 4 and 7, which initData and initView cast back to
     * Activity. For kind 2 it holds the no-argument callback, for kind 3 the
     * EqActionClickListener, for kind 5 the DismissListener and for kind 6 the
     * ThemeToggleListener.
     */
    val host: Any
    /**
     * For kind 5 this holds the Boolean callback, because that constructor assigns its host
     * parameter here and its DismissListener to host, matching the casts in DismissHandler type 5.
     */
    val listener: Any

    companion object {
        const val KIND_DEFAULT: Int = 0
        const val KIND_MIC: Int = 0
        const val KIND_KEEP_LIVE: Int = 0
        const val KIND_WARN_LIMIT: Int = 0
        const val KIND_WARN_MAX: Int = 0
        const val KIND_FEEDBACK: Int = 0
        const val KIND_PLAYER: Int = 0

        /** The music-player prompt (kind 6): its yes/no choice goes to [listener]. */
        @JvmStatic
        fun showDialogAppLoss(
            activity: Activity,
            listener: app.player.OnDialogResultListener,
            dismissListener: DismissListener
        ): PermissionDialog = PermissionDialog(activity, object : ThemeToggleListener {
            // Adapting the result listener to ThemeToggleListener selects the kind 6 constructor.
            // DismissHandler type 8 calls onToggle only when a choice was recorded.
            override fun onToggle(enabled: Boolean) = listener.onResult(enabled)
        }, dismissListener)
    }

    constructor(
        activity: Activity,
        listener: ClickHandler2
    ) : super(activity) {
        this.kind = 1
        host = activity
        this.listener = listener
    }

    constructor(
        activity: Activity,
        selected: () -> Unit,
        listener: DismissListener
    ) : super(activity) {
        this.kind = 2
        host = selected
        this.listener = listener
    }

    constructor(
        activity: EqEditActivity,
        host: EqActionClickListener,
        listener: EqEditClickListener
    ) : super(activity) {
        this.kind = 3
        this.host = host
        this.listener = listener
    }

    /**
     * Kind 7 puts the activity in host and the Callback in listener, which DismissHandler type 9
     * starts or stops on dismissal.
     */
    constructor(
        activity: Activity,
        host: Callback
    ) : super(activity) {
        this.kind = 7
        this.host = activity
        this.listener = host
    }

    /**
     * The three-argument constructors that take a DismissListener give kind 2, 5 or 6, depending
     * on whether the second argument is a () -> Unit, a (Boolean) -> Unit or a
     * ThemeToggleListener.
     */
    constructor(
        activity: Activity,
        listener: (Boolean) -> Unit
    ) : super(activity) {
        this.kind = 0
        host = activity
        this.listener = listener
    }

    constructor(
        activity: Activity,
        listener: KeepLiveCallback
    ) : super(activity) {
        this.kind = 4
        host = activity
        this.listener = listener
    }

    constructor(
        activity: Activity,
        host: ThemeToggleListener,
        listener: DismissListener
    ) : super(activity) {
        this.kind = 6
        this.host = host
        this.listener = listener
    }

    constructor(
        activity: Activity,
        host: (Boolean) -> Unit,
        listener: DismissListener
    ) : super(activity) {
        this.kind = 5
        this.host = listener
        this.listener = host
    }

    override fun getLayoutRes(): Int {
        // Kind 7, and any kind outside 0 to 6, uses the warn layout.
        return when (kind) {
            0 -> R.layout.permission_dialog
            1 -> R.layout.input_dialog
            2 -> R.layout.limit_dialog
            3 -> R.layout.reset_dialog
            4 -> R.layout.volume_edit_dialog_alarm
            5 -> R.layout.warn_max_dialog
            6 -> R.layout.panel_dialog
            else -> R.layout.warn_dialog
        }
    }

    override fun initData() {
        // Kinds 0, 2, 4, 5 and 6 each log a shown event under their own name when p_2.e is
        // non-null. Kinds 4, 5 and 7 also let the dialog be closed by back press or an outside
        // tap.
        when (kind) {
            0 -> run {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Permission_Mic", "action", value)
                }
            }

            1 -> {}
            2 -> {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Warn_Limit", "action", value)
                }
            }

            3 -> {}
            4 -> {
                // The keep-alive flag is written both to the AppSettings instance and directly to
                // PrefsStore under KEY_KEEP_ALIVE_SHOWN.
                val s = AppSettings.getInstance(host as Activity)
                s.keepAliveShown = true
                PrefsStore.getInstance(s.context).putBoolean(AppSettings.KEY_KEEP_ALIVE_SHOWN, true)
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Permission_KeepLive", "action", value)
                }
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
            5 -> {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Warn_Max", "action", value)
                }
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
            6 -> {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Permission_Player", "action", value)
                }
            }

            else -> {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
        }
    }

    override fun initView() {
        when (kind) {
            0 -> {
                // This holder is shared by the allow button's ActionDispatcher and the
                // DismissHandler below. It stays false unless something sets it, so a dismissal
                // through the close button reports false.
                val state = Ref.BooleanRef()
                val v: View? = findViewById(R.id.home_allow)
                if (v != null) {
                    AdUtils.setClickWithDelay(
                        ActionDispatcher(3, state, this),
                        v
                    )
                }
                if (v != null) {
                    AdChoicesParser.applyPressEffect(context, v)
                }

                val close = findViewById<View?>(R.id.volume_edit_close)
                if (close != null) {
                    AdUtils.setClickWithDelay(ViewClickHandler(this, 0), close)
                }

                val aid_icon = findViewById<AppCompatImageView?>(R.id.cursorVolumeFilter)
                val aid_image = findViewById<View?>(R.id.volume_keep_warning)
                val activity = host as Activity
                // The warning image shows only when notifications are enabled. The same setting
                // hides the icon and its text below.
                if (aid_image != null) {
                    aid_image.visibility =
                        if (AppSettings.getInstance(activity).getNotifyEnabled()) View.VISIBLE else View.GONE
                }

                if (aid_icon != null) {
                    if (AppSettings.getInstance(activity).getNotifyEnabled()) {
                        aid_icon.visibility = View.GONE
                        val aid_text = findViewById<AppCompatTextView?>(R.id.streamSelector)
                        if (aid_text != null) {
                            aid_text.visibility = View.GONE
                        }

                        // With notifications enabled, the mic tip is switched off in settings and
                        // in PrefsStore each time this view is set up.
                        val s = AppSettings.getInstance(activity)
                        s.micTipVisible = false
                        PrefsStore.getInstance(s.context).putBoolean(AppSettings.KEY_MIC_TIP_VISIBLE, false)
                    }
                    // The icon gets its click handler even when it is hidden. ViewClickHandler
                    // type 1 toggles its selection and the mic dialog setting.
                    AdUtils.setClickWithDelay(ViewClickHandler(this, 1), aid_icon)
                }

                // Type 0 passes the stored flag to listener, which for this kind is the Boolean
                // callback.
                setOnDismissListener(DismissHandler(this, state, 0))
            }

            1 -> {
                // Kind 1 wires only this view, to ClickHandler 2, and sets no dismiss handler.
                val p2 = findViewById<View?>(R.id.dynamic_button_group)
                if (p2 != null) {
                    AdUtils.setClickWithDelay(ClickHandler(this, 2), p2)
                }

                if (p2 != null) {
                    AdChoicesParser.applyPressEffect(context, p2)
                }
            }

            2 -> {
                var v: View? = findViewById(R.id.config_theme)

                if (v != null) {
                    AdUtils.setClickWithDelay(ClickHandler(this, 3), v)
                }

                // DismissHandler type 1 reads this flag and runs the host callback only if
                // ActionDispatcher 5 left it true.
                val state = Ref.BooleanRef()
                v = findViewById<View?>(R.id.dynamic_button_group)
                if (v != null) {
                    AdUtils.setClickWithDelay(
                        ActionDispatcher(5, state, this),
                        v
                    )
                }
                setOnDismissListener(DismissHandler(this, state, 1))
            }

            3 -> {
                val v = findViewById<View?>(R.id.eq_edit_title)
                if (v != null) {
                    AdUtils.setClickWithDelay(ButtonClickListener(this, 0), v)
                }

                if (v != null) {
                    AdChoicesParser.applyClickEffect(context, v)
                }

                val save = findViewById<View?>(R.id.config_theme)
                if (save != null) {
                    AdUtils.setClickWithDelay(ButtonClickListener(this, 1), save)
                }

                if (save != null) {
                    AdChoicesParser.applyClickEffect(context, save)
                }

                // Back press and outside taps do not close kind 3.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }

            4 -> {
                // DismissHandler type 3 reads this flag, calling start on the KeepLiveCallback
                // when it is true and stop otherwise.
                val p = Ref.BooleanRef()
                var v: View? = findViewById(R.id.home_allow)

                if (v != null) {
                    AdUtils.setClickWithDelay(ActionDispatcher(9, p, this), v)
                }

                if (v != null) {
                    AdChoicesParser.applyPressEffect(context, v)
                }

                v = findViewById<View?>(R.id.toggle_btn)
                if (v != null) {
                    AdUtils.setClickWithDelay(ClickHandler(this, 6), v)
                }
                if (v != null) {
                    AdChoicesParser.applyPressEffect(context, v)
                }

                val click = findViewById<AppCompatTextView?>(R.id.config_save)
                if (click != null) {
                    // Any <b> and </b> tags in this message are replaced with a font tag in the
                    // accent colour before the HTML is parsed.
                    var text =
                        context.getString(
                            R.string.volume_booster_main_service_volume_max_pop,
                            (host as Activity).getString(R.string.keep_alive_title)
                        )
                    try {
                        // The returned id goes through ContextCompat.getColor. For example,
                        // 0xFF3366CC formats as "#FF3366CC", the slice gives "3366CC", and <b>
                        // becomes <font color = '#3366CC'>.
                        val colorRes = AdUtils.resolveThemeAttrOrDefault(
                            ThemeConfigImpl.INSTANCE,
                            context,
                            R.attr.colorAccent,
                            R.color.theme_color_accent
                        )
                        // "#AARRGGBB" formatted, characters 3..8 are the RGB part
                        text = text.replace(
                            "<b>",
                            "<font color = '#" + "#%06X".format(ContextCompat.getColor(context, colorRes))
                                .subSequence(3, 9).toString() + "'>"
                        ).replace("</b>", "</font>")
                        // Flag 0 is FROM_HTML_MODE_LEGACY.
                        click.text = Html.fromHtml(text, 0)
                    } catch (e: Exception) {
                        // If anything above throws, the string is shown as it stood at that point,
                        // with its tags left unparsed.
                        click.text = text
                        AdUtils.logError("", e)
                    }
                }

                // This is the constructor that takes the BooleanRef first. It fills the same
                // fields as the other one.
                setOnDismissListener(
                    DismissHandler(
                        p,
                        this,
                        3
                    )
                )
            }

            5 -> {
                val vv = findViewById<AppCompatTextView?>(R.id.config_save)
                if (vv != null) {
                    // Gets the same accent colouring as kind 4, applied to the high-volume
                    // message.
                    var op = context.getString(R.string.volume_booster_main_service_volume_high_pop)
                    try {
                        val colorRes = AdUtils.resolveThemeAttrOrDefault(
                            ThemeConfigImpl.INSTANCE,
                            context,
                            R.attr.colorAccent,
                            R.color.theme_color_accent
                        )
                        op =
                            op.replace(
                                "<b>",
                                "<font color = '#" + "#%06X".format(ContextCompat.getColor(context, colorRes))
                                    .subSequence(3, 9).toString() + "'>"
                            ).replace("</b>", "</font>")
                        vv.text = Html.fromHtml(op, 0)
                    } catch (e: Exception) {
                        vv.text = op

                        AdUtils.logError("pdhtml", e)
                    }
                }

                // Both buttons use plain setOnClickListener and share this flag with
                // DismissHandler type 5. That handler tells the DismissListener in host first,
                // then passes the flag to the Boolean callback in listener.
                val state = Ref.BooleanRef()
                val op: View? = findViewById<View?>(R.id.config_theme)
                if (op != null) {
                    op.setOnClickListener { MaxVolumeWarnClick(state, this, 0).invoke(it) }
                }

                if (op != null) {
                    AdChoicesParser.applyClickEffect(context, op)
                }

                val kg = findViewById<View?>(R.id.dynamic_button_group)
                if (kg != null) {
                    kg.setOnClickListener { MaxVolumeWarnClick(state, this, 1).invoke(it) }
                }

                if (kg != null) {
                    AdChoicesParser.applyClickEffect(context, kg)
                }

                setOnDismissListener(DismissHandler(this, state, 5))
            }

            6 -> {
                // Kind 6 keeps a nullable choice instead of a flag. Both DismissChoiceAction
                // buttons write to it, and DismissHandler type 8 skips the ThemeToggleListener
                // while it is still null.
                val state = Ref.ObjectRef<Any?>()
                val close = findViewById<AppCompatImageView?>(R.id.volume_edit_close)
                if (close != null) {
                    val ctx = close.context
                    // Tints the close icon with the theme's background_main attribute, or the
                    // default background colour.
                    val colorRes = AdUtils.resolveThemeAttrOrDefault(
                        ThemeConfigImpl.INSTANCE,
                        ctx,
                        R.attr.background_main,
                        R.color.background_main
                    )
                    ImageViewCompat.setImageTintList(
                        close, ColorStateList.valueOf(ContextCompat.getColor(close.context, colorRes))
                    )
                }

                var v: View? = findViewById<View?>(R.id.dynamic_button_group)
                if (v != null) {
                    AdUtils.setClickWithDelay(DismissChoiceAction(state, this, 0), v)
                }
                if (v != null) {
                    AdChoicesParser.applyClickEffect(context, v)
                }

                v = findViewById<View?>(R.id.config_theme)
                if (v != null) {
                    AdUtils.setClickWithDelay(DismissChoiceAction(state, this, 1), v)
                }
                if (v != null) {
                    AdChoicesParser.applyClickEffect(context, v)
                }

                // This is the same view as close above, and it gets ClickHandler 14 as its click
                // action.
                val g = findViewById<View?>(R.id.volume_edit_close)
                if (g != null) {
                    AdUtils.setClickWithDelay(ClickHandler(this, 14), g)
                }

                setOnDismissListener(
                    DismissHandler(
                        this,
                        state,
                        8
                    )
                )
            }

            else -> {
                // Kind 7, and any unlisted kind, fills the title with the keep-alive name. It
                // shares its flag between ActionDispatcher 14 and DismissHandler type 9, which
                // starts or stops the Callback in listener.
                val title = findViewById<AppCompatTextView?>(R.id.config_save)
                if (title != null) {
                    val activity = host as Activity
                    title.text = activity.getString(R.string.permission_allow_title, activity.getString(R.string.keep_alive_title))
                }
                val input1 = Ref.BooleanRef()
                val v = findViewById<View?>(R.id.home_allow)
                if (v != null) {
                    AdUtils.setClickWithDelay(
                        ActionDispatcher(14, input1, this),
                        v
                    )
                }

                if (v != null) {
                    AdChoicesParser.applyPressEffect(context, v)
                }

                val click = findViewById<View?>(R.id.volume_edit_close)
                if (click != null) {
                    AdUtils.setClickWithDelay(ClickHandler(this, 16), click)
                }

                setOnDismissListener(
                    DismissHandler(
                        input1,
                        this,
                        9
                    )
                )
            }
        }
    }

    // VolumeDialogAction's name for initDialog
    fun setup() = initDialog()

    private fun reset() {
    }

    private fun release() {
    }
}
