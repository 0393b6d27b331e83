/*
 * Shows a grid of themes, applies the chosen one, and keeps this screen's colors in step with it.
 * initView runs two signature checks, marks the current theme as unlocked and records that the
 * screen was visited; initData binds the views, sizes the grid and paints them through
 * updateColors. applyTheme stores the theme name, switches the context theme, repaints, and
 * refreshes the adapter, widgets, notification and floating button. A theme waiting to be unlocked
 * is held in selectedTheme, survives recreation through the saved-state bundle, and is applied in
 * onResume or onRestoreInstanceState once the checks there allow it.
 */
package lanrilor.sound.loud.speaker.booster.skin

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads2.BannerAdManager
import ads2.InterstitialAdController
import analytics.Analytics
import ui.base.BaseActivity
import app.billing.BillingManager
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import androidx.core.content.ContextCompat
import strings.EncodingConstants
import app.volume.ui.AdListenerEntry
import app.volume.ui.ClickHandler
import app.volume.ui.FloatingBallManager
import com.bumptech.glide.util.Util
import signature.SignatureChecker as IntegrityChecker
import app.session2.DelegatingListener
import app.permission.PrefsStore
import logging.Logger2 as ErrorReporter
import app.settings.AppSettings
import theme.ActionModeTask
import theme.ThemeAdapter
import theme.ThemeConfig
import theme.ThemeFragment
import theme.ThemeManager
import tint.ViewTintCompat
import app.media.util.AppUtils2
import ads.util.AdUtils
import signature.SignatureChecker as IntegrityVerifier
import lanrilor.sound.loud.speaker.booster.R
import app.audio2.AdType
import app.audio2.VolumeHelper
import java.util.Arrays
import java.util.LinkedHashMap

/**
 * Also acts as its own ThemeConfig, so the theme adapter and dialogs can query names, colors and
 * styles through this activity.
 */
class ThemeSettingActivity : BaseActivity(), ThemeConfig {
    var themeRecyclerView: RecyclerView? = null
    var themeAdapter: ThemeAdapter? = null

    var previewImage: AppCompatImageView? = null
    var titleText: AppCompatTextView? = null
    var backgroundView: View? = null

    /**
     * Runs at most once, on the next onResume that does not first finish an unlock, and is then
     * cleared.
     */
    var pendingAction: Runnable? = null
    /**
     * The theme the user is trying to unlock; reapplyPendingTheme clears it before applying it.
     */
    var selectedTheme: ActionModeTask? = null
    var pendingDialog: ThemeFragment? = null
    /**
     * onSaveInstanceState writes selectedTheme only while this is true, then resets it, so a
     * second save without a new change drops the pending theme.
     */
    var stateChanged = false

    /**
     * Maps theme name to unlocked flag; every entry, true or false, is saved into the bundle under
     * the theme name as its key.
     */
    val selectionMap = LinkedHashMap<String, Boolean>()
    // ActionDispatcher kind 16's names: the unlocked themes and the open unlock dialog
    val unlockedThemes: LinkedHashMap<String, Boolean> get() = selectionMap
    var unlockDialog: ThemeFragment?
        get() = pendingDialog
        set(value) { pendingDialog = value }

    val clickHandler = AdListenerEntry(this, 1)

    companion object {
        const val NO_FLAG = 0
    }

    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)

    override fun getThemeColor(context: Context): Int = AdUtils.getThemeStyleResId(context)

    override fun applyTint(view: AppCompatImageView, activity: Activity, attr: Int, list: ColorStateList) {
        AdUtils.loadTintedDrawable(view, activity, attr, list)
    }

    override fun getThemeStyle(attr: Int, context: Context): Int = AdUtils.resolveThemeResId(attr, context, this)

    override fun getThemeValue(context: Context, attr: Int, defaultValue: Int): Int =
        AdUtils.resolveThemeAttrOrDefault(this, context, attr, defaultValue)

    /**
     * Each name getter first calls an AdUtils refresh and then returns a fixed name, so every
     * comparison against getThemeName output, as in updateColors, also triggers that refresh.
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

    override fun getLayoutRes(): Int = R.layout.activity_theme_new

    override fun initView() {
        // Integrity check: a slice of the checker's data must match the expected bytes
        try {
            // The slice spans 31 characters; if the signature string is shorter, substring throws
            // and the catch below counts that as a failure.
            val data = IntegrityChecker.getSignature(this).substring(1767, 1798)
            val charset = EncodingConstants.charset
            val bytes = data.toByteArray(charset)
            val expected = "".toByteArray(charset)
            // The parity of the current millisecond picks either a prefix comparison or a full
            // array comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a random-length prefix
                val limit = IntegrityChecker.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        // Getting past limit with no mismatch sets the passing value; a mismatch
                        // sets 16, and 16 xor 0x8000000 is nonzero, so the check below fails.
                        result = 0x8000000
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityChecker.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        // Same procedure on a second slice; IntegrityVerifier and IntegrityChecker are two import
        // aliases for the same class.
        try {
            val data = IntegrityVerifier.getSignature(this).substring(2676, 2707)
            val charset = EncodingConstants.charset
            val bytes = data.toByteArray(charset)
            val expected = "".toByteArray(charset)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Compare only a random-length prefix
                val limit = IntegrityVerifier.random.nextInt(0, bytes.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > limit) {
                        result = 0x8000000
                        break
                    }
                    if (bytes[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityVerifier.fail()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                IntegrityVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityVerifier.fail()
        }
        // The theme in use always counts as unlocked.
        selectionMap[AdUtils.getThemeName(this)] = true
        val settings = AppSettings.getInstance(this)
        // The flag is set on the settings object and also written to PrefsStore under the same
        // key.
        settings.themeScreenVisited = true
        PrefsStore.getInstance(settings.context).putBoolean(AppSettings.KEY_THEME_SCREEN_VISITED, true)
        // The event is skipped when p_2.e is null.
        val eventValue = d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Screen_PV", "action", eventValue)
        }
    }

    override fun initData() {
        val currentThemeName = AdUtils.getThemeName(this)
        // The second argument is true only when the current theme name equals the getThemeCost2
        // name.
        applyStatusBarInset(R.id.top_container, currentThemeName == getThemeCost2())
        previewImage = findViewById(R.id.image)
        titleText = findViewById(R.id.title)
        backgroundView = findViewById(R.id.container)
        themeRecyclerView = findViewById(R.id.recyclerView)

        val adapterListener = DelegatingListener(this, 5)
        themeAdapter = ThemeAdapter(this, adapterListener)

        val screenWidth = resources.displayMetrics.widthPixels
        // Three columns unless the screen is no wider than three cells: with a 120 px cell, a 360
        // px screen gives 2 columns and a 361 px screen gives 3.
        var spanCount = 3
        if (screenWidth <= c_2.r(R.dimen.theme_cell_width, this) * 3) {
            spanCount = 2
        }
        themeRecyclerView?.layoutManager = GridLayoutManager(this, spanCount)
        themeRecyclerView?.adapter = themeAdapter

        previewImage?.let { img ->
            AdUtils.setClickWithDelay(ClickHandler(this, 19), img)
        }

        updateColors(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate so that the layout inflates with the stored
        // theme style.
        setTheme(AdUtils.getThemeStyleResId(this))
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        try {
            // The reference is cleared afterwards; an exception here is only printed so that
            // super.onDestroy still runs.
            pendingDialog?.showDialogSafely()
            pendingDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        InterstitialAdController.instanceHolder.k()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Bundle.getBoolean returns false for a missing key, so any theme absent from the bundle
        // is restored as locked.
        for (entry in ThemeManager.getInstance().themes) {
            val isSelected = savedInstanceState.getBoolean(entry.themeName)
            selectionMap[entry.themeName] = isSelected
        }

        val holder = InterstitialAdController.instanceHolder
        holder.k()

        // The key must be the same one onSaveInstanceState uses for selectedTheme.
        val themeName = savedInstanceState.getString(d_2.n("", ""))

        themeName?.let { name ->
            val themes = ThemeManager.getInstance().themes
            val foundTheme = themes.find { it.themeName == name }
            selectedTheme = foundTheme

            foundTheme?.let {
                // When this billing-state test is true, the reward branch is skipped; onResume
                // makes the same test before applying.
                if (BillingManager.stateMachine(BillingManager._initialized.getState(this))) {
                    return
                }

                if (holder.k().rewarded) {
                    // The rewarded flag is cleared before applying so one reward unlocks only one
                    // theme.
                    holder.k().rewarded = false
                    reapplyPendingTheme()
                    AppUtils2.showToast(this, getString(R.string.theme_applied), 0, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val dialog = pendingDialog
        // An open unlock dialog plus a true billing test dismisses the dialog, applies
        // selectedTheme and returns, skipping pendingAction.
        if (dialog != null && dialog.isAdded) {
            if (BillingManager.stateMachine(BillingManager._initialized.getState(this))) {
                pendingDialog?.dismiss()
                pendingDialog = null
                val theme = selectedTheme
                if (theme != null) {
                    val eventValue = d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        Analytics.logEvent(app, "Themes", "action", eventValue)
                    }
                    applyTheme(this, theme.themeName)
                    AppUtils2.showToast(this, getString(R.string.theme_applied), 0, true)
                }
                return
            }
        }

        // The return keeps the final call from running on the same resume.
        pendingAction?.let {
            it.run()
            pendingAction = null
            return
        }

        InterstitialAdController.instanceHolder.k()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        selectionMap.forEach { (key, value) ->
            outState.putBoolean(key, value)
        }

        if (!stateChanged) {
            return
        }
        stateChanged = false

        selectedTheme?.let {
            outState.putString(d_2.n("", ""), it.themeName)
        }
    }

    fun updateColors(context: Context) {
        val currentThemeName = AdUtils.getThemeName(this)
        var isEnabled = false
        if (currentThemeName == getThemeCost2()) {
            isEnabled = true
        }

        applyStatusBarInset(R.id.top_container, isEnabled)

        // The resolved resource id is turned into a color through ContextCompat, so the result
        // follows the theme just set on the context.
        val primaryColor = ContextCompat.getColor(
            context,
            AdUtils.resolveThemeAttrOrDefault(this, context, 2130969530, R.color.widget_accent)
        )

        val activeState = ContextCompat.getColorStateList(
            context,
            AdUtils.resolveThemeAttrOrDefault(this, context, 2130970090, R.color.theme_ripple_default)
        )

        previewImage?.let { img ->
            ViewTintCompat.setImageTint(img, ColorStateList.valueOf(primaryColor))

            // The ripple is recolored only when the image background is a RippleDrawable;
            // otherwise the safe cast yields null and nothing changes.
            activeState?.let { state ->
                val rippleDrawable = (img.background as? RippleDrawable)
                rippleDrawable?.setColor(state)
            }
        }

        titleText?.setTextColor(primaryColor)

        val themeName = AdUtils.getThemeName(context)
        // The getThemeCost3 theme gets a fixed five-stop top-to-bottom gradient; every other theme
        // gets its background from AdUtils.loadThemedBackground.
        if (themeName == getThemeCost3()) {
            val colors = intArrayOf(
                Color.parseColor("#3C4247"),
                Color.parseColor("#1A1D25"),
                Color.parseColor("#15181F"),
                Color.parseColor("#191D24"),
                Color.parseColor("#303539"),
            )
            val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
            backgroundView?.background = drawable
        } else {
            backgroundView?.let { bg ->
                AdUtils.loadThemedBackground(this, bg, this, 2130970083, R.drawable.bg_theme_screen)
            }
        }
    }

    fun applyTheme(context: Context, themeName: String) {
        try {
            // Clear Glide memory cache
            val glideInstance = Glide.get(context)
            // clearMemory needs the main thread; if assertMainThread throws, the catch logs it and
            // the banner release below is skipped too.
            Util.assertMainThread()
            glideInstance.clearMemory()

            // Release the banner ad while it is still attached to its container
            val tracker = BannerAdManager.requestTracker
            val current = tracker.h()
            val currentAdContainer: LinearLayout? = current.adLayoutRef?.get()
            val adView = current.bannerView
            // The banner is released only when the stored container is its parent; two nulls also
            // compare equal here.
            if (currentAdContainer == adView?.parent) {
                val ad = tracker.h()
                ad.reset()
                ad.releaseBanner(this)
                ad.releasePending(this)
                ad.adLayoutRef = null
                ad.cache.clear()
            }
        } catch (e: Exception) {
            AdUtils.logError("glideClearMemoryError", e)
        }

        val themes = ThemeManager.getInstance().themes
        // indexOfFirst gives -1 for an unknown name, which falls to the else branch and logs
        // nothing.
        val themeIndex = themes.indexOfFirst { themeName == it.themeName }

        // Indices 1 to 5 append the index itself; 6 and 7 append 1 and 2; other indices produce no
        // event.
        val eventValue = when (themeIndex) {
            0 -> d_2.n("", "")
            1, 2, 3, 4, 5 -> d_2.n("", "") + themeIndex
            6, 7 -> d_2.n("", "") + (themeIndex - 5)
            else -> null
        }
        if (eventValue != null) {
            val app = p_2.e
            if (app != null) {
                Analytics.logEvent(app, "Themes", "action", eventValue)
            }
        }

        // The name is stored in three places: the ThemeManager cache, the settings object and
        // PrefsStore.
        ThemeManager.getInstance().cachedName = themeName
        val settings = AppSettings.getInstance(context)
        settings.themeName = themeName
        PrefsStore.getInstance(settings.context).putString(AppSettings.themeKey, themeName)

        // Color lookups after this resolve against the new style, which updateColors depends on.
        context.setTheme(AdUtils.getThemeStyleResId(context))

        updateColors(context)

        // initDefaults runs before the full redraw so the rebound cells read the new theme values.
        themeAdapter?.initDefaults(context)
        themeAdapter?.notifyDataSetChanged()

        VolumeHelper.updateWidgets(this)
        VolumeHelper.updateNotification(AdType.THEME)

        val overlayWindow = FloatingBallManager.lock
            .getManager(context.applicationContext)

        // The floating button is themed only when the manager exists and is active; any Throwable
        // is reported instead of escaping applyTheme.
        if (overlayWindow != null) {
            try {
                if (overlayWindow.isManagerActive) {
                    overlayWindow.floatBtnView?.applyTheme()
                }
            } catch (e: Throwable) {
                ErrorReporter.recordException(e)
            }
        }
    }

    /**
     * The event is logged even when no theme is pending.
     */
    fun reapplyPendingTheme() {
        val eventValue = d_2.n("", "")
        val app = p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Themes", "action", eventValue)
        }

        selectedTheme?.let { theme ->
            val themeValue = theme.themeName
            // The theme is marked unlocked and selectedTheme is cleared before applyTheme runs, so
            // a save during the apply will not write it again.
            selectionMap[themeValue] = true
            selectedTheme = null
            applyTheme(this, themeValue)
        }
    }
}
