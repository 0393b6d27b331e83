/*
 * A debug screen that gives five views their own DebugClickListener, told apart only by a mode
 * number from 0 to 4. It also implements ThemeConfig by handing every theme query to AdUtils.
 * onCreate sets the theme from AdUtils.getThemeStyleResId before the base class builds the screen,
 * and initData attaches the click listeners. Each getThemeCost, getThemeDefault and getThemeFree
 * method calls its own numbered AdUtils.refreshThemeCache method and then returns a fixed label
 * string.
 */
package lanrilor.sound.loud.speaker.booster.util.debug

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import ads.util.AdUtils
import app.language.DebugClickListener
import theme.ThemeConfig
import ui.base.BaseActivity
import lanrilor.sound.loud.speaker.booster.R

class DebugActivity : BaseActivity(), ThemeConfig {
    override fun getLayoutRes(): Int {
        return R.layout.activity_debug
    }

    override fun initView() {

    }

    /**
     * Each lookup is null-checked with ?., so a layout lacking one of these ids leaves that view
     * without a listener instead of failing. The second constructor argument is the only thing
     * that tells the five listeners apart.
     */
    override fun initData() {
        applyStatusBarInset(R.id.debug_root, false)
        val coupon = findViewById<View>(R.id.iv1)
        coupon?.setOnClickListener(DebugClickListener(this, DEFAULT_MODE))
        val config = findViewById<View>(R.id.btn_app_config)
        config?.setOnClickListener(DebugClickListener(this, 1))
        val configRemote = findViewById<View>(R.id.btn_remote_config)
        configRemote?.setOnClickListener(DebugClickListener(this, 2))
        val cmp = findViewById<View>(R.id.channel_manager_debug)
        cmp?.setOnClickListener(DebugClickListener(this, 3))
        val sub = findViewById<View>(R.id.btn_sub_debug)
        sub?.setOnClickListener(DebugClickListener(this, 4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be applied before the views are created
        setTheme(AdUtils.getThemeStyleResId(this))
        super.onCreate(savedInstanceState)
    }

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    /**
     * Returns the same value that onCreate passes to setTheme.
     */
    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    override fun applyTint(imageView: AppCompatImageView, context: Activity, drawableId: Int, tint: ColorStateList) {
        AdUtils.loadTintedDrawable(imageView, context, drawableId, tint)
    }

    override fun getThemeStyle(style: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(style, context, this)
    }

    override fun getThemeValue(context: Context, themeRes: Int, defaultRes: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, themeRes, defaultRes)
    }

    /**
     * The eight cost, default and free methods all follow this shape: one AdUtils refresh call,
     * numbered 1 to 8 in declaration order, then a constant label taken from the method name.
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

    companion object {
        /**
         * The first of the mode numbers 0 to 4 that initData hands to DebugClickListener.
         */
        const val DEFAULT_MODE: Int = 0
    }
}
