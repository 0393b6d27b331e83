/*
 * Shows a small value label in its own WindowManager window, floating over a seek bar's thumb. The
 * constructor fills the window layout params, reads the status bar height, picks theme-dependent
 * offsets and inflates the label view hidden, but it does not add the view to the window manager.
 * Callers must add popupView, set attached and fill anchorRect before updatePosition has any
 * effect; PopupLayoutListener then calls updatePosition and setValueText and reveals the view. The
 * ThemeConfig members forward to AdUtils or return fixed theme names, which the constructor
 * compares against the current theme.
 */
package app.knobs

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import theme.ThemeConfig
import app.AppHelper
import ads.util.AdUtils
import java.util.Locale
import lanrilor.sound.loud.speaker.booster.R

class VolumePopup(context: FragmentActivity) : ThemeConfig {

    private val windowManager = context.getSystemService("window") as WindowManager
    var layoutParams = WindowManager.LayoutParams()
    private var statusBarHeight = 0
    var popupView: View? = null
    private var textView: TextView? = null
    val anchorRect = Rect()

    /**
     * Must be true, meaning popupView is in the window manager, or updatePosition skips the
     * update.
     */
    var attached = false
    // When set, the popup's y position is shifted up by the status bar height
    var useBaseOffset = true

    /**
     * Pixel shifts added to every computed position; both stay 0 when the current theme matches no
     * branch below.
     */
    private var xOffset = 0
    private var yOffset = 0

    init {
        layoutParams.gravity = 8388659
        layoutParams.width = -2
        layoutParams.height = -2
        layoutParams.format = -3
        layoutParams.flags = 524328
        layoutParams.type = 2
        this.statusBarHeight = AppHelper.getStatusBarHeight(context, windowManager)
        this.yOffset = 0
        this.xOffset = 0

        // Each theme draws the thumb differently, so the popup is shifted to match
        val themeName = AdUtils.getThemeName(context)
        // The first matching branch wins, and each theme getter it evaluates calls its AdUtils
        // refresh function before returning the name.
        when {
            themeName == getThemeDefault() ||
                themeName == getThemeFree1() ||
                themeName == getThemeFree2() -> {
                xOffset = -context.resources.getDimensionPixelOffset(R.dimen.size_10dp)
            }
            themeName == getThemeCost1() ||
                themeName == getThemeCost4() -> {
                yOffset = -context.resources.getDimensionPixelOffset(R.dimen.dp_30)
            }
            themeName == getThemeCost2() -> {
                yOffset = -context.resources.getDimensionPixelOffset(R.dimen.dp_59)
            }
            themeName == getThemeCost3() -> {
                yOffset = -context.resources.getDimensionPixelOffset(R.dimen.dp_41)
            }
            themeName == getThemeCost5() -> {
                yOffset = -context.resources.getDimensionPixelOffset(R.dimen.dp_76)
            }
        }

        val view = LayoutInflater.from(context).inflate(R.layout.view_volume_popup, null)
        if (popupView != null && attached) {
            windowManager.removeViewImmediate(popupView)
            attached = false
        }
        popupView = view
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
        }
        textView = view.findViewById(R.id.txt_count)
    }

    fun updatePosition(seekBar: SeekBar, progress: Int, popupWidth: Int, popupHeight: Int) {
        // A zero size means the popup has not been measured yet, so the update is skipped instead
        // of placing the popup from bad numbers.
        if (attached && popupWidth > 0 && popupHeight > 0) {
            // Centres the popup horizontally on the anchor: centerX 200 with a 100 px wide popup
            // gives 150, plus xOffset.
            layoutParams.x = (
                anchorRect.centerX() - popupWidth / 2f
                ).toInt() +
                xOffset
            // Progress is mapped onto the anchor's height from its bottom edge upward, then half
            // the thumb offset and the popup height are subtracted. Example: bottom 600, height
            // 500, max 100, progress 40, thumbOffset 20 and popupHeight 80 give 600 - 200 - 10 -
            // 80 = 310, plus yOffset, and a 60 px status bar then makes it 250.
            val y = (
                anchorRect.bottom -
                    anchorRect.height().toFloat() / seekBar.max.toFloat() *
                        progress.toFloat() -
                    seekBar.thumbOffset / 2f -
                    popupHeight.toFloat()
                ).toInt() +
                yOffset
            val statusOffset = if (useBaseOffset) {
                y - statusBarHeight
            } else {
                y
            }
            layoutParams.y = statusOffset
            windowManager.updateViewLayout(popupView, layoutParams)
        }
    }

    fun setValueText(value: Int) {
        if (textView == null) {
            return
        }
        // Only positive values get a plus sign: 5 shows +5, 0 shows 0 and -3 shows -3.
        val text = if (value > 0) {
            String.format(Locale.ENGLISH, "+%d", value)
        } else {
            String.format(Locale.ENGLISH, "%d", value)
        }
        textView!!.text = text
    }

    override fun applyTint(target: AppCompatImageView, context: Activity, drawableRes: Int, tint: ColorStateList?) =
        AdUtils.loadTintedDrawable(target, context, drawableRes, tint)

    override fun getThemeColor(context: Context): Int = AdUtils.getThemeStyleResId(context)

    override fun getThemeStyle(id: Int, context: Context): Int = AdUtils.resolveThemeResId(id, context, this)

    override fun getThemeTitle(context: Context): String = AdUtils.getThemeName(context)

    override fun getThemeValue(context: Context, id: Int, metric: Int): Int =
        AdUtils.resolveThemeAttrOrDefault(this, context, id, metric)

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
