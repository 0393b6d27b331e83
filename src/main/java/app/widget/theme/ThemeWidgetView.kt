/*
 * Fills a widget's RemoteViews for one of four layouts chosen by layoutType: 0 for volume
 * controls, 1 for a peak-gain bar, 2 for an equalizer panel with preamp and bass readouts, and any
 * other value for a row of theme steps. getLayoutResId and getWidgetType choose the layout and its
 * preview, and most layouts branch again on the theme title that getTheme reports. bindContent and
 * onBind then write text, images, colors and click intents into that layout. Values are read fresh
 * on every call from AppSettings.eqStore, EqDataManager and VolumeHelper. Apart from layoutType,
 * the class keeps no state of its own, and the apply* helpers are shared by both bind paths.
 */
package app.widget.theme

import android.content.Context
import android.widget.RemoteViews
import lanrilor.sound.loud.speaker.booster.R
import app.audio2.VolumeHelper
import app.equalizer.EqDataManager
import app.settings.AppConstants
import app.settings.AppSettings
import app.widget.WidgetViewBinder
import com.bumptech.glide.IntentActions
import kotlin.Pair
import androidx.core.content.ContextCompat
import intents.PendingIntentHelper
import java.util.Locale
import mathutil.roundFloat
import theme.ThemeConfig

/**
 * layoutType is fixed at construction and drives every when-branch below, while context and
 * themeFul go to WidgetViewBinder, which supplies getTheme and the color helpers used here. Any
 * layoutType other than 0, 1 or 2 takes the else branches, meaning the theme-step row in
 * bindContent and getLayoutResId and nothing at all in onBind.
 */
class ThemeWidgetView(
    private val layoutType: Int,
    context: Context,
    themeFul: ThemeConfig
) : WidgetViewBinder(context, themeFul) {

    companion object {
        /**
         * A value of zero or below shows a literal "0%" without reaching the formatter, so a
         * negative gain can never appear in txtPercentMono.
         */
        fun setPercentText2(views: RemoteViews, value: Int) {
            val text = if (value <= 0) "0%" else String.format(Locale.ENGLISH, "", value)
            views.setTextViewText(R.id.txtPercentMono, text)
        }
    }

    /**
     * Picks the peak decrease and increase images for the current theme and marks whichever end of
     * the 0..100 range gain has reached. Under Cost4 and Cost5 the drawables stay the same and a
     * reduced alpha marks the limit. Under every other title the limit is marked by swapping to a
     * theme-specific drawable in place of the shared widget_gain_dec or widget_gain_inc.
     */
    fun applyProgressIcons(views: RemoteViews, gain: Int, isActive: Boolean) {
        // The checks are inclusive, so values outside 0..100 also count as being at a limit. For
        // example, gain 120 sets atMax and gain -5 sets atMin.
        val atMax = gain >= 100
        val atMin = gain <= 0
        val theme = getTheme()

        if (theme.getThemeTitle(context) == theme.getThemeCost4() || theme.getThemeTitle(context) == theme.getThemeCost5()) {
            // When isActive is true, the colored drawables for the two themes are used; when it is
            // false, both themes share the light pair. bindContent passes true and onBind passes
            // false.
            val (decRes, incRes) = if (isActive) {
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost4() -> Pair(R.drawable.widget_gain_dec_neon_peach, R.drawable.widget_gain_inc_neon_peach)
                    theme.getThemeCost5() -> Pair(R.drawable.widget_gain_dec_neon_mint, R.drawable.widget_gain_inc_neon_mint)
                    else -> Pair(R.drawable.widget_gain_dec_light, R.drawable.widget_gain_inc_light)
                }
            } else {
                Pair(R.drawable.widget_gain_dec_light, R.drawable.widget_gain_inc_light)
            }

            views.setImageViewResource(R.id.btnDecreasePeak, decRes)
            views.setImageViewResource(R.id.btnIncreasePeak, incRes)
            // Alpha runs from 0 to 255. Cost4 dims a button at its limit to 153 and Cost5 to 102.
            // Example: gain 0 under Cost5 gives the decrease button alpha 102 while the increase
            // button stays at 255.
            val dimAlpha = if (theme.getThemeTitle(context) == theme.getThemeCost4()) 153 else if (theme.getThemeTitle(context) == theme.getThemeCost5()) 102 else 255
            // setInt calls ImageView.setImageAlpha on the widget side. Both buttons are written
            // every time, so a button that has left its limit returns to full opacity.
            views.setInt(R.id.btnDecreasePeak, "setImageAlpha", if (atMin) dimAlpha else 255)
            views.setInt(R.id.btnIncreasePeak, "setImageAlpha", if (atMax) dimAlpha else 255)
        } else {
            // In this branch the theme-specific pair is shown only at a limit. Away from the
            // limits, both buttons fall back to the shared images on the lines below.
            val (decRes, incRes) = when (theme.getThemeTitle(context)) {
                theme.getThemeCost2() -> Pair(R.drawable.widget_gain_dec_soft, R.drawable.widget_gain_inc_soft)
                theme.getThemeCost3() -> Pair(R.drawable.widget_gain_dec_sienna, R.drawable.widget_gain_inc_sienna)
                else -> Pair(R.drawable.widget_gain_dec_dark, R.drawable.widget_gain_inc_dark)
            }
            views.setImageViewResource(R.id.btnDecreasePeak, if (atMin) decRes else R.drawable.widget_gain_dec)
            views.setImageViewResource(R.id.btnIncreasePeak, if (atMax) incRes else R.drawable.widget_gain_inc)
        }
    }

    /**
     * Attaches a pending intent from PendingIntentHelper to both peak buttons and both outer
     * buttons, each with its own IntentActions.build action. Both layout-1 bind paths call this
     * after the icons are set.
     */
    fun setClickHandlers(views: RemoteViews) {
        views.setOnClickPendingIntent(R.id.btnDecreasePeak, PendingIntentHelper.create(context, IntentActions.build("", "")))
        views.setOnClickPendingIntent(R.id.btnIncreasePeak, PendingIntentHelper.create(context, IntentActions.build("", "")))
        views.setOnClickPendingIntent(R.id.btnOutDecrease, PendingIntentHelper.create(context, IntentActions.build("", "")))
        views.setOnClickPendingIntent(R.id.btnOutIncrease, PendingIntentHelper.create(context, IntentActions.build("", "")))
    }

    /**
     * Fills the equalizer panel with the preset name, the preamp and bass readouts, the power
     * icon, and label colors based on EQ on/off state and theme. bindContent passes showWingBars
     * true, which adds the outer buttons and the four tinted step buttons. onBind passes false,
     * and in that case only txtStatusEq is colored.
     */
    fun applyThemeLayout(views: RemoteViews, showWingBars: Boolean) {
        val lock = EqDataManager
        // The returned instance is discarded here. The same getInstance-then-isEnabled order
        // appears in both layout-1 paths.
        lock.getInstance(context)
        val isEqOn = EqDataManager.isEnabled(context)
        val eqStore = AppSettings.eqStore
        // Preamp is read from getHeight and bass from getRatio, each rounded by roundFloat. The
        // tinting below compares them against 0 and 100, treating them as a 0..100 scale.
        val preAmpVal = eqStore.forContext(context).getHeight().roundFloat()
        val bassVal = eqStore.forContext(context).getRatio().roundFloat()

        val eqManager = lock.getInstance(context)
        val presetModel = eqManager.getModel(eqManager.selectedIndex)
        // If getModel returns null for selectedIndex, the action_flat string is shown in place of
        // a preset name.
        val presetName = presetModel?.let { EqDataManager.getPresetName(context, it) } ?: context.getString(R.string.action_flat)
        views.setTextViewText(R.id.txtCurrentPreset, presetName)

        views.setTextViewText(R.id.txtPreAmpValue, String.format(Locale.ENGLISH, "", preAmpVal))
        views.setTextViewText(R.id.txtBassValue, String.format(Locale.ENGLISH, "", bassVal))

        val theme = getTheme()
        // Six named themes have their own on-icon and five have their own off-icon. Free1 has a
        // dedicated on-icon but, when off, falls into the same default as any unlisted title.
        val powerIcon = if (isEqOn) {
            when (theme.getThemeTitle(context)) {
                theme.getThemeCost1() -> R.drawable.widget_button_on_swatchlilac
                theme.getThemeCost2() -> R.drawable.widget_bt_on_goldheather
                theme.getThemeCost3() -> R.drawable.widget_button_on_neoncustom
                theme.getThemeCost4() -> R.drawable.widget_bt_on_softbrush
                theme.getThemeCost5() -> R.drawable.widget_bt_on_softgreen
                theme.getThemeFree1() -> R.drawable.widget_button_on_custom
                else -> R.drawable.custom
            }
        } else {
            when (theme.getThemeTitle(context)) {
                theme.getThemeCost1() -> R.drawable.widget_button_off_swatchlilac
                theme.getThemeCost2() -> R.drawable.widget_bt_off_goldheather
                theme.getThemeCost3() -> R.drawable.widget_button_off_neoncustom
                theme.getThemeCost4() -> R.drawable.widget_bt_off_softbrush
                theme.getThemeCost5() -> R.drawable.widget_bt_off_softgreen
                else -> R.drawable.widget_button_off_custom
            }
        }
        views.setImageViewResource(R.id.btnPowerEq, powerIcon)

        // When the EQ is on, the main labels take the base-class accent color. When it is off,
        // they take a per-theme button color, with Cost1, Free1 and any unlisted title sharing
        // widget_theme_btn_color1.
        val primaryColor = if (isEqOn) {
            getAccentColor()
        } else {
            val cost2 = theme.getThemeTitle(context)
            ContextCompat.getColor(context,
                when (cost2) {
                    theme.getThemeCost2() -> R.color.widget_theme_btn_color2
                    theme.getThemeCost3() -> R.color.widget_theme_btn_color3
                    theme.getThemeCost4() -> R.color.widget_theme_btn_color4
                    theme.getThemeCost5() -> R.color.widget_theme_btn_color5
                    else -> R.color.widget_theme_btn_color1
                }
            )
        }
        views.setTextColor(R.id.lblPresetTitle, primaryColor)
        views.setTextColor(R.id.txtCurrentPreset, primaryColor)
        views.setTextColor(R.id.txtPreAmpValue, primaryColor)
        views.setTextColor(R.id.txtBassValue, primaryColor)

        // Secondary labels follow the same pattern, using getTextColor when on and a per-theme
        // text color when off.
        val secondaryColor = if (isEqOn) {
            getTextColor()
        } else {
            val cost4 = theme.getThemeTitle(context)
            ContextCompat.getColor(context,
                when (cost4) {
                    theme.getThemeCost2() -> R.color.widget_theme_btn_text_color2
                    theme.getThemeCost3() -> R.color.widget_theme_btn_text_color3
                    theme.getThemeCost4() -> R.color.widget_theme_btn_text_color4
                    theme.getThemeCost5() -> R.color.widget_theme_btn_color5
                    else -> R.color.widget_theme_btn_text_color1
                }
            )
        }
        // txtStatusEq is colored only on the onBind path, which is also the only path that writes
        // its off-state text.
        if (!showWingBars) {
            views.setTextColor(R.id.txtStatusEq, secondaryColor)
        }
        views.setTextColor(R.id.lblPreAmp, secondaryColor)
        views.setTextColor(R.id.lblBass, secondaryColor)

        // The muted color marks step buttons at a limit, while activeColor marks those that can
        // still move. For Cost2, Cost3 and Cost4 this muted palette differs from the off-state
        // colors used above.
        if (showWingBars) {
            val activeColor = getAccentColor()
            val cost5 = theme.getThemeTitle(context)
            val mutedColor = ContextCompat.getColor(context,
                when (cost5) {
                    theme.getThemeCost2() -> R.color.widget_theme_btn_color2_semi
                    theme.getThemeCost3() -> R.color.widget_theme_btn_color3_lemon
                    theme.getThemeCost4() -> R.color.widget_theme_btn_color4_purple
                    theme.getThemeCost5() -> R.color.widget_theme_btn_color5
                    else -> R.color.widget_theme_btn_color1
                }
            )

            // The outer button images depend only on isDarkTheme, not on the theme title.
            val (decRes, incRes) = if (isDarkTheme())
                Pair(R.drawable.widget_out_dec_dark, R.drawable.widget_out_inc_dark)
            else
                Pair(R.drawable.widget_out_dec_light, R.drawable.widget_out_inc_light)

            views.setImageViewResource(R.id.btnOutDecrease, decRes)
            views.setImageViewResource(R.id.btnOutIncrease, incRes)

            // Buttons at their limit are tinted with the muted color
            setTintedImage(views, R.id.btnDecreasePreAmp, R.drawable.widget_btnpreamp_dec_on, if (preAmpVal <= 0) mutedColor else activeColor)
            // Example: preAmpVal 100 tints the preamp increase button muted and leaves decrease
            // active. bindContent later passes false to setClickIntent for exactly the same bounds
            // (not > 0, not < 100), so the tint and the flag always agree.
            setTintedImage(views, R.id.btnIncreasePreAmp, R.drawable.widget_btnpreamp_inc_on, if (preAmpVal >= 100) mutedColor else activeColor)
            setTintedImage(views, R.id.btnDecreaseBass, R.drawable.widget_btnpreamp_dec_on, if (bassVal <= 0) mutedColor else activeColor)
            setTintedImage(views, R.id.btnIncreaseBass, R.drawable.widget_btnpreamp_inc_on, if (bassVal >= 100) mutedColor else activeColor)
        }
    }

    /**
     * Draws the header bar and a three-step theme row for layout 0. Each setThemeImage receives
     * true only when yPos equals its step (60, 125 or 200), so any other value highlights none of
     * them. btnImage lets bindContent pass headerImage and onBind pass secondaryHeaderImage.
     */
    fun applyHeader(views: RemoteViews, yPos: Int, btnImage: Int) {
        val themeColors = resolveThemeColors()
        // The same view gets both a background color and an image resource, so the color shows
        // behind any transparent parts of the image.
        views.setInt(R.id.topHeaderBar, "setBackgroundColor", ContextCompat.getColor(context, themeColors.backgroundColor))
        views.setImageViewResource(R.id.topHeaderBar, btnImage)
        views.setImageViewResource(R.id.iconLogo, resolveThemeColors().logoIcon)
        setPercentText(views, yPos)
        setThemeImage(views, R.id.imgThemeMainOne, R.id.txtThemeOne, yPos == 60)
        setThemeImage(views, R.id.imgThemeMainTwo, R.id.txtThemeTwo, yPos == 125)
        setThemeImage(views, R.id.imgThemeMainThree, R.id.txtThemeThree, yPos == 200)
        // This runs after setThemeImage, so the third step's label always ends up as action_plus.
        views.setTextViewText(R.id.txtThemeThree, context.getString(R.string.action_plus))
        views.setOnClickPendingIntent(R.id.txtThemeOne, PendingIntentHelper.create(context, IntentActions.build("", "")))
        views.setOnClickPendingIntent(R.id.txtThemeTwo, PendingIntentHelper.create(context, IntentActions.build("", "")))
        views.setOnClickPendingIntent(R.id.txtThemeThree, PendingIntentHelper.create(context, IntentActions.build("", "")))
    }

    /**
     * Fills the views for each layoutType. Type 0 gets the header, volume action text and volume
     * icons. Type 1 gets the peak bar with its icons and preset title. Type 2 gets the full
     * equalizer panel with bounded step clicks. Any other type gets an eight-step theme row.
     */
    override fun bindContent(views: RemoteViews) {
        when (layoutType) {
            0 -> {
                val yPos = getOpacityPercent()
                applyHeader(views, yPos, resolveThemeColors().headerImage)

                views.setImageViewResource(R.id.iconSettings, resolveThemeColors().settingsIcon)

                // A null or empty lastAction falls back to the text_volume string.
                var action = VolumeHelper.lastAction
                if (action.isNullOrEmpty()) {
                    action = context.getString(R.string.text_volume)
                }

                views.setTextColor(R.id.txtVolumeAction, ContextCompat.getColor(context, resolveThemeColors().volumeTextColor))
                views.setTextViewText(R.id.txtVolumeAction, action)

                val progressSteps = VolumeHelper.pendingValue
                // Only a pendingValue of exactly 3 shows the active volume-up icon; null or any
                // other value shows the normal one.
                val volUpRes = if (progressSteps != null && progressSteps == 3)
                    resolveThemeColors().volumeUpActiveIcon
                else
                    resolveThemeColors().volumeUpIcon
                views.setImageViewResource(R.id.btnVolUp, volUpRes)

                views.setImageViewResource(R.id.btnVolDown, resolveThemeColors().volumeDownIcon)

                views.setImageViewResource(R.id.btnVolOn, resolveThemeColors().volumeOnIcon)

                views.setOnClickPendingIntent(R.id.btnVolUp, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.btnVolDown, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.btnVolOn, PendingIntentHelper.create(context, IntentActions.build("", "")))
                bindSettingsClick(views)
            }
            1 -> {
                // Peak gain is read from getTileSize and rounded. The progress bar maximum is
                // fixed at 100, so a gain of 40 fills the bar 40/100, and neither button is at a
                // limit.
                val gainValue = AppSettings.eqStore.forContext(context).getTileSize().roundFloat()
                EqDataManager.getInstance(context)
                val isEqOn = EqDataManager.isEnabled(context)
                views.setTextViewText(R.id.txtPercentBar, context.getString(R.string.text_peak))
                setPercentText2(views, gainValue)
                views.setProgressBar(R.id.progressWidget, 100, gainValue, false)
                // Passing true selects the colored Cost4/Cost5 drawables; onBind passes false for
                // the same layout.
                applyProgressIcons(views, gainValue, isActive = true)
                applyTitleStyle(views, isEqOn)
                setClickHandlers(views)
                bindSettingsClick(views)
            }
            2 -> {
                // These labels are set before applyThemeLayout so that it can then color them.
                views.setTextViewText(R.id.lblPresetTitle, context.getString(R.string.current_preset))
                views.setTextViewText(R.id.lblPreAmp, context.getString(R.string.control_preamp))
                views.setTextViewText(R.id.lblBass, context.getString(R.string.control_bass))
                applyThemeLayout(views, showWingBars = true)

                val eqStore = AppSettings.eqStore
                // Reads the same two values applyThemeLayout used, so the click flags below match
                // the tints it just drew.
                val preVal = eqStore.forContext(context).getHeight().roundFloat()
                val bassVal = eqStore.forContext(context).getRatio().roundFloat()

                views.setOnClickPendingIntent(R.id.btnPowerEq, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.btnOutDecrease, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.btnOutIncrease, PendingIntentHelper.create(context, IntentActions.build("", "")))
                // Each flag is false exactly when its button was tinted muted. For example, preVal
                // 0 gives false for decrease and true for increase.
                setClickIntent(views, R.id.btnDecreasePreAmp, IntentActions.build("", ""), preVal > 0)
                setClickIntent(views, R.id.btnIncreasePreAmp, IntentActions.build("", ""), preVal < 100)
                setClickIntent(views, R.id.btnDecreaseBass, IntentActions.build("", ""), bassVal > 0)
                setClickIntent(views, R.id.btnIncreaseBass, IntentActions.build("", ""), bassVal < 100)

                views.setOnClickPendingIntent(R.id.btnOpenController, PendingIntentHelper.create(context, AppConstants.openAction()))
            }
            else -> {
                // Uses the same header setup as applyHeader, but with eight steps keyed on yPos 0,
                // 30, 60, 100, 125, 150, 175 and 200. A value between these steps highlights none
                // of them.
                val yPos = getOpacityPercent()
                val themeColors = resolveThemeColors()
                val headerImg = resolveThemeColors().headerImage

                views.setInt(R.id.topHeaderBar, "setBackgroundColor", ContextCompat.getColor(context, themeColors.backgroundColor))
                views.setImageViewResource(R.id.topHeaderBar, headerImg)

                val theme = getTheme()
                // The status text color has its own entries for Cost4 and Cost5; every other title
                // uses the color1 variant.
                views.setTextColor(R.id.txtPercentBar, ContextCompat.getColor(context, when (theme.getThemeTitle(context)) {
                    theme.getThemeCost4() -> R.color.widget_theme_btn_icon_color_color4
                    theme.getThemeCost5() -> R.color.widget_theme_btn_icon_color_color5
                    else -> R.color.widget_theme_btn_icon_color_color1
                }))

                views.setTextViewText(R.id.txtPercentBar, context.getString(R.string.main_theme_status))

                setPercentText(views, yPos)

                setThemeImage(views, R.id.imgThemeMainOne, R.id.txtThemeOne, yPos == 0)
                setThemeImage(views, R.id.imgThemeMainTwo, R.id.txtThemeTwo, yPos == 30)
                setThemeImage(views, R.id.imgThemeMainThree, R.id.txtThemeThree, yPos == 60)
                setThemeImage(views, R.id.imgThemeMainFour, R.id.txtThemeFour, yPos == 100)
                setThemeImage(views, R.id.imgThemeMainFive, R.id.txtThemeFive, yPos == 125)
                setThemeImage(views, R.id.imgThemeMainSix, R.id.txtThemeSix, yPos == 150)
                setThemeImage(views, R.id.imgThemeMainSeven, R.id.txtThemeSeven, yPos == 175)
                setThemeImage(views, R.id.imgThemeMainEight, R.id.txtThemeEight, yPos == 200)

                // These run after setThemeImage, so the first and last step labels always end up
                // as action_off and action_plus.
                views.setTextViewText(R.id.txtThemeOne, context.getString(R.string.action_off))
                views.setTextViewText(R.id.txtThemeEight, context.getString(R.string.action_plus))
                views.setOnClickPendingIntent(R.id.txtThemeOne, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeTwo, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeThree, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeFour, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeFive, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeSix, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeSeven, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.txtThemeEight, PendingIntentHelper.create(context, IntentActions.build("", "")))
                bindSettingsClick(views)
            }
        }
    }

    /**
     * The second bind path, covering layouts 0 to 2; any other layoutType writes nothing here. It
     * differs from bindContent in the header image, the peak icon state, the off status text, and
     * in leaving out the preamp and bass step clicks.
     */
    override fun onBind(views: RemoteViews) {
        when (layoutType) {
            0 -> {
                val yPos = getOpacityPercent()
                applyHeader(views, yPos, resolveThemeColors().secondaryHeaderImage)
                bindSettingsClick(views)
            }
            1 -> {
                val gainValue = AppSettings.eqStore.forContext(context).getTileSize().roundFloat()
                EqDataManager.getInstance(context)
                val isEqOn = EqDataManager.isEnabled(context)
                views.setTextViewText(R.id.txtPercentBar, context.getString(R.string.text_peak))
                // Only this path writes the toggle title into lblPresetTitle; layout 1 in
                // bindContent leaves it untouched.
                views.setTextViewText(R.id.lblPresetTitle, context.getString(R.string.action_toggle_equalizer))
                setPercentText2(views, gainValue)
                applyProgressIcons(views, gainValue, isActive = false)
                applyTitleStyle(views, isEqOn)
                // When the EQ is off, Cost4 and Cost5 take text colors while Cost2 and Cost3 take
                // button colors. The theme is fetched only in this branch.
                val titleColor = if (isEqOn) {
                    getTextColor()
                } else {
                    val theme = getTheme()
                    ContextCompat.getColor(context,
                        when (theme.getThemeTitle(context)) {
                            theme.getThemeCost2() -> R.color.widget_theme_btn_color2
                            theme.getThemeCost3() -> R.color.widget_theme_btn_color3
                            theme.getThemeCost4() -> R.color.widget_theme_btn_text_color4
                            theme.getThemeCost5() -> R.color.widget_theme_btn_text_color5
                            else -> R.color.widget_theme_btn_color1
                        }
                    )
                }
                views.setTextColor(R.id.lblPresetTitle, titleColor)
                setClickHandlers(views)
                bindSettingsClick(views)
            }
            2 -> {
                // The status text is set to state_off before applyThemeLayout colors it. With
                // showWingBars false, the only click targets set here are the power button and the
                // open-controller button.
                views.setTextViewText(R.id.txtStatusEq, context.getString(R.string.state_off))
                views.setTextViewText(R.id.lblPreAmp, context.getString(R.string.control_preamp))
                views.setTextViewText(R.id.lblBass, context.getString(R.string.control_bass))
                applyThemeLayout(views, showWingBars = false)

                views.setOnClickPendingIntent(R.id.btnPowerEq, PendingIntentHelper.create(context, IntentActions.build("", "")))
                views.setOnClickPendingIntent(R.id.btnOpenController, PendingIntentHelper.create(context, AppConstants.openAction()))
            }
        }
    }

    /**
     * Writes the preset name, with the same null fallback to action_flat as applyThemeLayout. It
     * colors the name with the accent color when isActive is true, otherwise with a per-theme off
     * color. Both callers pass isEqOn, so the color tracks EQ state, not the flag given to
     * applyProgressIcons.
     */
    fun applyTitleStyle(views: RemoteViews, isActive: Boolean) {
        val lock = EqDataManager
        val eqManager = lock.getInstance(context)
        val currentModel = eqManager.getModel(eqManager.selectedIndex)
        val labelText = currentModel?.let { EqDataManager.getPresetName(context, it) } ?: context.getString(R.string.action_flat)
        views.setTextViewText(R.id.txtCurrentPreset, labelText)
        val c = if (isActive) {
            getAccentColor()
        } else {
            val theme = getTheme()
            ContextCompat.getColor(context,
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost2() -> R.color.widget_theme_btn_color2
                    theme.getThemeCost3() -> R.color.widget_theme_btn_color3
                    theme.getThemeCost4() -> R.color.widget_theme_btn_color4
                    theme.getThemeCost5() -> R.color.widget_theme_btn_color5
                    else -> R.color.widget_theme_btn_color1
                }
            )
        }
        views.setTextColor(R.id.txtCurrentPreset, c)
    }

    /**
     * The volume layout ignores the theme. Peak and equalizer each have six theme variants plus a
     * default, while the theme row separates out only Cost4 and Cost5.
     */
    override fun getLayoutResId(): Int {
        return when (layoutType) {
            0 -> R.layout.widget_volume
            1 -> {
                val theme = getTheme()
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost1() -> R.layout.widget_peak1
                    theme.getThemeCost2() -> R.layout.widget_peak2
                    theme.getThemeCost3() -> R.layout.widget_peak3
                    theme.getThemeCost4() -> R.layout.widget_peak4
                    theme.getThemeCost5() -> R.layout.widget_peak5
                    theme.getThemeFree1() -> R.layout.widget_peak_free1
                    else -> R.layout.widget_peak
                }
            }
            2 -> {
                val theme = getTheme()
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost1() -> R.layout.widget_equalizer_cost1
                    theme.getThemeCost2() -> R.layout.widget_equalizer_cost2
                    theme.getThemeCost3() -> R.layout.widget_equalizer_cost3
                    theme.getThemeCost4() -> R.layout.widget_equalizer_cost4
                    theme.getThemeCost5() -> R.layout.widget_equalizer_cost5
                    theme.getThemeFree1() -> R.layout.widget_equalizer_free1
                    else -> R.layout.widget_equalizer
                }
            }
            else -> {
                val theme = getTheme()
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost4() -> R.layout.widget_theme_cost4
                    theme.getThemeCost5() -> R.layout.widget_theme_cost5
                    else -> R.layout.widget_theme
                }
            }
        }
    }

    /**
     * For types 0 to 2, returns the preview layout matching each getLayoutResId branch. For the
     * theme row it returns whatever WidgetViewBinder provides.
     */
    override fun getWidgetType(): Int {
        return when (layoutType) {
            0 -> R.layout.widget_volume_preview
            1 -> {
                val theme = getTheme()
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost1() -> R.layout.widget_peak1_preview
                    theme.getThemeCost2() -> R.layout.widget_peak2_preview
                    theme.getThemeCost3() -> R.layout.widget_peak3_preview
                    theme.getThemeCost4() -> R.layout.widget_peak4_preview
                    theme.getThemeCost5() -> R.layout.widget_peak5_preview
                    theme.getThemeFree1() -> R.layout.widget_peak_free1_preview
                    else -> R.layout.widget_peak_preview
                }
            }
            2 -> {
                val theme = getTheme()
                when (theme.getThemeTitle(context)) {
                    theme.getThemeCost1() -> R.layout.widget_equalizer_cost1_preview
                    theme.getThemeCost2() -> R.layout.widget_equalizer_cost2_preview
                    theme.getThemeCost3() -> R.layout.widget_equalizer_cost3_preview
                    theme.getThemeCost4() -> R.layout.widget_equalizer_cost4_preview
                    theme.getThemeCost5() -> R.layout.widget_equalizer_cost5_preview
                    theme.getThemeFree1() -> R.layout.widget_equalizer_free1_preview
                    else -> R.layout.widget_equalizer_preview
                }
            }
            else -> super.getWidgetType()
        }
    }
}
