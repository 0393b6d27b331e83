/*
 * Shows the theme purchase dialog for the theme at selectedIndex in ThemeManager's list.
 * onDialogViewCreated looks up its views, loads the theme icon, colours the title, pro icon and
 * price text from the saved theme name, and hides the badge and pro views. It then wires three
 * clicks: back and close go to ThemeClickHandler kinds 0 and 1, and buy goes to ActionDispatcher
 * kind 18. ThemeRunnable later reads these view fields to clear the icon animation, show the
 * content, badge and pro views, and hide loadingView. The ThemeConfig overrides match
 * ThemeAdapter's.
 */
package theme

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import ads.util.AdUtils
import app.handler2.ActionDispatcher
import androidx.core.content.ContextCompat
import ui.base.BaseDialogFragment
import lanrilor.sound.loud.speaker.booster.R

class ThemeFragment : BaseDialogFragment(), ThemeConfig {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_theme
    }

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

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }


    override fun getThemeStyle(z: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(z, context, this)
    }



    override fun getThemeValue(context: Context, i: Int, i2: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, i, i2)
    }

    override fun getDialogWidth(): Int {
        val anotContext = activity
        // When attached, the width comes from c_2.r with dialog_default_width_small; detached, it
        // is MATCH_PARENT.
        return if (anotContext != null) com.bumptech.glide.c_2.r(R.dimen.dialog_default_width_small, anotContext) else ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float = 0.75f
    override fun getWidthRatio(): Float = 0.936f


    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }
    var contentView: View? = null
    var loadingView: View? = null
    var previewImage: AppCompatImageView? = null
    var backButton: View? = null

    var titleText: AppCompatTextView? = null
    var buyButton: View? = null

    var iconView: AppCompatImageView? = null
    var priceText: AppCompatTextView? = null
    var badgeView: AppCompatTextView? = null
    var proView: AppCompatImageView? = null
    var closeButton: AppCompatImageView? = null

    /**
     * Index into ThemeManager.themes; it must be set before the view is created, since
     * onDialogViewCreated reads it, and it must be within the eight entries or the lookup throws.
     */
    var selectedIndex: Int = 0
    // ActionDispatcher kind 16's names for selectedIndex and showFragment
    var themeIndex: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }
    fun showDialog(fragmentManager: androidx.fragment.app.FragmentManager) = showFragment(fragmentManager)
    // ActionDispatcher kind 16's name: the dialog is on screen
    fun u(): Boolean = dialog?.isShowing == true
    /**
     * One full turn per second around the view centre, repeating until cleared; ThemeRunnable's
     * fallback branch calls clearAnimation on iconView to stop it.
     */
    val spinAnimation: RotateAnimation = RotateAnimation(0.0f, 360.0f,Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1000L
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
        interpolator = LinearInterpolator()
        fillAfter = true
    }

    /**
     * Starts false for each new fragment.
     */
    var pendingLoad: Boolean = false
    // ActionDispatcher kind 18's names: the buy and close buttons, the icon spin, the reward wait
    val actionView: View? get() = buyButton
    val closeView: AppCompatImageView? get() = closeButton
    val iconAnimation: RotateAnimation get() = spinAnimation
    var isWaitingReward: Boolean
        get() = pendingLoad
        set(value) { pendingLoad = value }

    override fun applyTint(view: AppCompatImageView, host: Activity?, resId: Int, list: ColorStateList?) {
        AdUtils.loadTintedDrawable(view, host, resId, list)
    }

    /**
     * Called with the inflated dialog view and the host activity; every looked-up view is stored
     * as nullable, so each use below is null-guarded.
     */
    override fun onDialogViewCreated(view: View, context: FragmentActivity) {
        loadingView = view.findViewById(R.id.container2)
        contentView = view.findViewById(R.id.container3)
        previewImage = view.findViewById<AppCompatImageView>(R.id.theme_icon)
        backButton = view.findViewById(R.id.container)
        titleText = view.findViewById<AppCompatTextView>(R.id.hxView4)
        buyButton = view.findViewById(R.id.anotherContainer)
        iconView = view.findViewById<AppCompatImageView>(R.id.v2ProView)
        priceText = view.findViewById<AppCompatTextView>(R.id.hxView5)
        badgeView = view.findViewById<AppCompatTextView>(R.id.focusableCheckbox)
        proView = view.findViewById<AppCompatImageView>(R.id.dialog_pro_icon)
        closeButton = view.findViewById<AppCompatImageView>(R.id.packageIcon)
        // Set before the icon loads, so any state-dependent drawable on theme_icon shows its
        // selected state.
        previewImage?.isSelected = true
        val hX2 = this.previewImage
        if (hX2 != null) {
            val anotContext = activity
            val manager = ThemeManager.LOCK.getInstance()
            applyTint(hX2, anotContext, manager.themes[selectedIndex].iconRes, null)
        }
        val themeName = AdUtils.getThemeName(context)
        val tintColor = getThemeCost1()
        // Both cost1 and cost2 themes use the same title color
        val isCostTheme = themeName == tintColor || themeName == getThemeCost2()
        // Example: a saved theme of cost1 or cost2 gives a white title, and any other, such as
        // free1, gives cyan.
        titleText?.setTextColor(ContextCompat.getColor(context, if (isCostTheme) R.color.white else R.color.cyan))
        val hX3 = getThemeCost2()
        // Only cost2 switches the pro icon to pro3 and the price text to gray_400; every other
        // theme, cost1 included, gets pro2 and white.
        iconView?.setImageResource(if (themeName == hX3) R.drawable.pro3 else R.drawable.pro2)
        priceText?.setTextColor(ContextCompat.getColor(context, if (themeName == hX3) R.color.gray_400 else R.color.white))
        // These stay hidden until ThemeRunnable's branch for kinds other than 0 and 1 makes them
        // visible again.
        badgeView?.visibility = View.GONE
        proView?.visibility = View.GONE

        // Each listener is attached only if its view exists in dialog_theme; a missing id leaves
        // that button without a handler.
        backButton?.let {
            val backAction: ThemeClickHandler = ThemeClickHandler(this, 0)
            AdUtils.setClickWithDelay(backAction, it)
        }

        buyButton?.let {
            val buyAction: ActionDispatcher = ActionDispatcher(18, this, context)
            AdUtils.setClickWithDelay(buyAction, it)
        }

        closeButton?.let {
            val closeAction: ThemeClickHandler = ThemeClickHandler(this, 1)
            AdUtils.setClickWithDelay(closeAction, it)
        }
    }



}
