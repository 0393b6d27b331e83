/*
 * Shows an FAQ and help screen made of one main view binding plus five lazily inflated section
 * bindings, in one of two modes picked by a boolean intent extra that start sets. initData reads
 * that mode, logs an analytics event, sets formatted texts and attaches click handlers to headers,
 * sections and toggle rows. onResume re-reads the notification, battery-optimization and purchase
 * state and refreshes the toggle rows from it. Permission results, activity results and the two
 * pending flags checked in onResume all lead into logPermissionAction or logBatteryAction, which
 * clear their flag and log the outcome. The remaining helpers tint views and show edge indicators
 * from a ScrollView's position, and animate a section open or closed.
 */
package lanrilor.sound.loud.speaker.booster.setting

import androidx.transition.Transition

import app.audio2.VolumeHelper as AdNotifier
import app.audio2.AdType

import analytics.Analytics as EventLogger

import android.app.Activity
import android.app.ComponentCaller
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.media.session.p_2
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.viewbinding.ViewBinding

import ui.base.BaseActivity

import app.billing.BillingManager

import com.bumptech.glide.d_2

import faq.FaqBindings
import faq.FaqBindingsB
import faq.FaqBindingsC
import faq.FaqBindingsD
import faq.FaqBindingsE
import faq.FaqBindingsF

import app.setting.handlers.PermissionStatusLogger as FaqAnswerClick
import app.setting.handlers.FaqActionHandler as FaqClickAction
import app.setting.handlers.DeferredAction as FaqExpandRunnable
import app.setting.handlers.FaqSectionHandler as FaqHeaderClick
import app.setting.handlers.FaqScrollListener

import faq.IncludedToolbarBinding

import java.util.regex.Pattern

import app.tasks.SwitchTask as IndexedRunnable

import feedback.PhotoAction as SectionHeaderClick

import app.permission.PermissionHelper

import theme.ThemeConfig

import ads.util.AdUtils as CommonUtils
import lanrilor.sound.loud.speaker.booster.R

class FaqActivity : BaseActivity(), ThemeConfig {
    @JvmField
    val mainViews = lazy { FaqBindings.inflate(layoutInflater) }
    /**
     * Each section binding is inflated only on its first access through the matching faqBindings
     * property, and it is not attached to any parent at that point.
     */
    val firstSectionViews = lazy { FaqBindingsB.inflate(layoutInflater) }
    val secondSectionViews = lazy { FaqBindingsC.inflate(layoutInflater) }
    val thirdSectionViews = lazy { FaqBindingsD.inflate(layoutInflater) }
    val fourthSectionViews = lazy { FaqBindingsE.inflate(layoutInflater) }
    val fifthSectionViews = lazy { FaqBindingsF.inflate(layoutInflater) }
    val binding by mainViews
    val faqBindingsB by firstSectionViews
    val faqBindingsC by secondSectionViews
    val faqBindingsD by thirdSectionViews
    val faqBindingsE by fourthSectionViews
    val faqBindingsF by fifthSectionViews

    /**
     * Reading binding here is what first inflates the main layout.
     */
    override fun createContentView(): View {
        return binding.root
    }

    override fun getLayoutRes(): Int = -1

    /**
     * Left empty: all view setup happens in initData.
     */
    override fun initView() {}

    override fun initData() {
        // A missing extras bundle or a missing key both yield false, so the non-rating mode is the
        // default.
        val isBecauseYouSettingToggle = intent.extras?.getBoolean(d_2.n("", "")) ?: false
        if (isBecauseYouSettingToggle) {
            val action = d_2.n("", "")
            // The let skips logging entirely when p_2.e is null; the same guard is used for every
            // event in this class.
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", action) }
        } else {
            val action = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", action) }
        }

        // getThemeCost2 also calls refreshThemeCache2 as a side effect, so this comparison
        // refreshes that cache each time it runs.
        val isCostTwo = CommonUtils.getThemeName(this) == getThemeCost2()
        applyStatusBarInset(R.id.status_bar_space, isCostTwo)

        binding.apply {
            // In rating mode the back icon becomes INVISIBLE, keeping its layout space, while the
            // close icon and avatar appear; otherwise close and avatar are GONE and take no space.
            icBack.setVisibility(if (isBecauseYouSettingToggle) View.INVISIBLE else View.VISIBLE)
            // Every FaqClickAction receives this activity and a distinct int code; across the
            // class the codes 0 to 5 are used once each.
            CommonUtils.setClickWithDelay(FaqClickAction(this@FaqActivity, 4), btnBack)

            icClose.setVisibility(if (isBecauseYouSettingToggle) View.VISIBLE else View.GONE)
            CommonUtils.setClickWithDelay(FaqClickAction(this@FaqActivity, 5), icClose)

            icAvatar.setVisibility(if (isBecauseYouSettingToggle) View.VISIBLE else View.GONE)

            if (isBecauseYouSettingToggle) {
                // The highlighted title is built only in rating mode; otherwise tvAppName keeps
                // its layout text.
                val s = getString(R.string.faq_toggle_title, getString(R.string.faq_toggle_name))

                // The theme attribute lookup returns a color resource id, falling back to
                // R.color.widget_accent, and ContextCompat.getColor turns that id into a color
                // int.
                val lightBlue = CommonUtils.resolveThemeAttrOrDefault(this@FaqActivity, this@FaqActivity, 2130969168, R.color.widget_accent).let {
                    androidx.core.content.ContextCompat.getColor(this@FaqActivity, it)
                }

                // Removes the bold tags and colors the text that was inside them.
                try {
                    // The non-greedy group matches only the first bold run, so for "Try <b>Foo</b>
                    // now" highlightPart is "Foo" even if later bold runs exist.
                    val pattern = Pattern.compile("<b>(.*?)</b>")
                    val matcher = pattern.matcher(s)

                    if (matcher.find()) {
                        val highlightPart = matcher.group(1) ?: ""

                        val cleanString = Pattern.compile("").matcher(s).replaceAll("")

                        val spannable = SpannableString(cleanString)
                        // indexOf gives the first occurrence of the highlighted text, so if that
                        // text also appears earlier in the string, the earlier copy is the one
                        // colored; -1 leaves the text uncolored.
                        val startIndex = cleanString.indexOf(highlightPart)

                        if (startIndex >= 0) {
                            spannable.setSpan(
                                ForegroundColorSpan(lightBlue), startIndex, startIndex + highlightPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        tvAppName.text = spannable
                    } else {
                        tvAppName.text = s
                    }
                } catch (e: Exception) {
                    CommonUtils.logError("iuhgt", e)
                    tvAppName.text = s
                }
            }

            val subtitle = getString(R.string.faq_config_desc, getString(R.string.app_name))
            tvConfigDesc.text = subtitle

            // This uses the billing singleton's isPremium flag, whereas onResume decides the
            // remove-ads row with hasAnyStoredProduct.
            icPremium.setVisibility(if (BillingManager.lock.getInstance(this@FaqActivity).isPremium) View.VISIBLE else View.GONE)
            CommonUtils.setClickWithDelay(FaqClickAction(this@FaqActivity, 0), btnPremium)

            // Each isCostTwoTheme call re-reads the theme name, so the three border layouts are
            // visible only under the "cost2" theme.
            layoutBorderPhoto.setVisibility(if (isCostTwoTheme()) View.VISIBLE else View.GONE)
            layoutBorderName.setVisibility(if (isCostTwoTheme()) View.VISIBLE else View.GONE)
            layoutBorderAppName.setVisibility(if (isCostTwoTheme()) View.VISIBLE else View.GONE)

            // The five headers get indices 0 to 4, while bindSection below numbers the sections 1
            // to 5.
            CommonUtils.setClickWithDelay(FaqHeaderClick(this@apply, this@FaqActivity, 0), vContributionsHeader)
            CommonUtils.setClickWithDelay(FaqHeaderClick(this@FaqActivity, this@apply, 1), vSupportHeader)
            CommonUtils.setClickWithDelay(FaqHeaderClick(this@apply, this@FaqActivity, 2), vConfiguredHeader)
            CommonUtils.setClickWithDelay(FaqHeaderClick(this@FaqActivity, this@apply, 3), vNeedHelpHeader)
            CommonUtils.setClickWithDelay(FaqHeaderClick(this@apply, this@FaqActivity, 4), vWhatsNewHeader)

            // Posting queues the task on the view's message queue, so it runs after the rest of
            // initData has finished.
            vScroll.post(IndexedRunnable(22, this@FaqActivity, this@apply))
            vScroll.setOnScrollChangeListener(FaqScrollListener(this@FaqActivity, this@apply))
        }

        faqBindingsB.apply {
            tvConfiguredContributionDesc.text = getString(R.string.faq_contribution_desc, getString(R.string.app_name))
            tvPermissionLabel.text = getString(R.string.faq_permission_label, getString(R.string.app_name))

            CommonUtils.setClickWithDelay(FaqClickAction(this@FaqActivity, 1), vAllowNotiItem)
            CommonUtils.setClickWithDelay(FaqClickAction(this@FaqActivity, 2), vBatteryOptItem)

            // Section 2's content comes from faqBindingsC even though it is bound inside
            // faqBindingsB's block.
            bindSection(1, vSupportContent)
            bindSection(2, faqBindingsC.vStyleContent)
        }

        faqBindingsD.apply {
            tvHelpDesc.text = getString(R.string.faq_help_desc, getString(R.string.app_name))
            bindSection(3, vHelpContent)
        }

        faqBindingsE.apply {
            tvWhatsNewDesc.text = getString(R.string.faq_whats_new_desc, getString(R.string.app_name))
            CommonUtils.setClickWithDelay(FaqClickAction(this@FaqActivity, 3), vRemoveAdsItem)
            bindSection(4, vWhatsNewContent)
        }

        faqBindingsF.apply {
            tvSupportDesc.text = getString(R.string.faq_support_desc, getString(R.string.app_name))
            bindSection(5, vSupportMoreContent)
        }
    }

    /**
     * Each theme getter refreshes one numbered CommonUtils cache and returns a fixed name; the
     * cache numbers don't follow the name order (default uses 6, free1 and free2 use 7 and 8).
     */
    override fun getThemeDefault(): String {
        CommonUtils.refreshThemeCache6()
        return "default"
    }

    override fun getThemeCost1(): String {
        CommonUtils.refreshThemeCache1()
        return "cost1"
    }

    override fun getThemeCost2(): String {
        CommonUtils.refreshThemeCache2()
        return "cost2"
    }

    override fun getThemeCost3(): String {
        CommonUtils.refreshThemeCache3()
        return "cost3"
    }

    override fun getThemeCost4(): String {
        CommonUtils.refreshThemeCache4()
        return "cost4"
    }

    override fun getThemeCost5(): String {
        CommonUtils.refreshThemeCache5()
        return "cost5"
    }

    override fun getThemeFree1(): String {
        CommonUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        CommonUtils.refreshThemeCache8()
        return "free2"
    }

    /**
     * These ThemeConfig members delegate to CommonUtils, passing this activity where the helper
     * needs the config.
     */
    override fun getThemeStyle(value: Int, context: Context): Int = CommonUtils.resolveThemeResId(value, context, this)

    override fun getThemeValue(page: Context, value: Int, status: Int): Int = CommonUtils.resolveThemeAttrOrDefault(this, page, value, status)

    override fun applyTint(view: AppCompatImageView, context: Activity, value: Int, color: ColorStateList) = CommonUtils.loadTintedDrawable(view, context, value, color)

    override fun getThemeColor(value: Context): Int = CommonUtils.getThemeStyleResId(value)

    override fun getThemeTitle(value: Context): String = CommonUtils.getThemeName(value)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated afterwards pick up
        // its attributes.
        setTheme(CommonUtils.getThemeStyleResId(this))
        super.onCreate(savedInstanceState)
    }

    /**
     * When either flag is true, the next onResume runs the matching log method, and that method
     * resets the flag to false.
     */
    var permissionRetryPending = false
    var batteryRetryPending = false

    override fun onResume() {
        super.onResume()

        // On API 33 and later the runtime permission in the first entry of
        // PermissionHelper.notificationPermissions decides; on older versions the app-wide
        // notification setting does.
        val isNotiOn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            androidx.core.content.ContextCompat.checkSelfPermission(
                this, PermissionHelper.notificationPermissions[0]
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        // A missing PowerManager counts as not ignoring battery optimizations.
        val isBattOn = powerManager?.isIgnoringBatteryOptimizations(packageName) == true
        faqBindingsB.apply {
            // Rows are refreshed on every resume, so a change made in system settings shows up as
            // soon as the user returns.
            updateToggleRow(vAllowNotiItem, ivAllowNotiIcon, tvPermissionStatus, isNotiOn, R.string.faq_notification_on, R.string.faq_notification_off)
            updateToggleRow(vBatteryOptItem, ivBatteryOptIcon, tvBatteryOptStatus, isBattOn, R.string.faq_battery_on, R.string.faq_battery_off)
        }

        val isPremium = BillingManager.hasAnyStoredProduct(BillingManager.lock.getInstance(this))
        faqBindingsE.apply {
            updateToggleRow(vRemoveAdsItem, ivRemoveAdsIcon, tvRemoveAdsStatus, isPremium, R.string.faq_ads_on, R.string.faq_ads_off)
        }

        if (permissionRetryPending) {
            logPermissionAction()
        }
        if (batteryRetryPending) {
            logBatteryAction()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, permissions, grantResults)
        // Request code 103 is also handled in onActivityResult, so the same permission outcome is
        // logged from either path.
        if (requestCode == 103) {
            logPermissionAction()
        }
    }

    /**
     * This is the overload that also receives a ComponentCaller; code 103 leads to the permission
     * log and 4843 to the battery log, and any other code is ignored.
     */
    override fun onActivityResult(result: Int, resultCode: Int, data: Intent?, caller: ComponentCaller) {
        super.onActivityResult(result, resultCode, data, caller)
        when (result) {
            103 -> {
                logPermissionAction()
            }
            4843 -> {
                logBatteryAction()
            }
        }
    }

    fun logBatteryAction() {
        // Clearing the flag first keeps a following onResume from logging the same outcome again.
        batteryRetryPending = false
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        val isBattOn = powerManager?.isIgnoringBatteryOptimizations(packageName) == true
        // The exempted case logs two events and the other case logs one.
        if (isBattOn) {
            val firstAction = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", firstAction) }
            val secondAction = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", secondAction) }
        } else {
            val action = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", action) }
        }
    }

    fun logPermissionAction() {
        permissionRetryPending = false
        val isNotiOn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            androidx.core.content.ContextCompat.checkSelfPermission(
                this, PermissionHelper.notificationPermissions[0]
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
        if (isNotiOn) {
            // The AdNotifier notification for AdType.ALL is refreshed only when notifications are
            // allowed, before the events are logged.
            AdNotifier.updateNotification(AdType.ALL)
        }
        if (isNotiOn) {
            val firstAction = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", firstAction) }
            val secondAction = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", secondAction) }
        } else {
            val action = d_2.n("", "")
            p_2.e?.let { EventLogger.logEvent(it, "FAQ", "action", action) }
        }
    }

    fun isCostTwoTheme(): Boolean = CommonUtils.getThemeName(this@FaqActivity) == getThemeCost2()

    /**
     * Holds the last applied color so identical colors skip setBackgroundColor; starting at null
     * makes the first call always apply.
     */
    var lastBackgroundColor: Int? = null

    val normalColor by lazy { Color.TRANSPARENT }
    /**
     * Resolved once from the theme's colorPrimary, with white as fallback, and then cached for the
     * activity's lifetime.
     */
    val scrolledColor by lazy {
        androidx.core.content.ContextCompat.getColor(
            this@FaqActivity,
            getThemeValue(this@FaqActivity, lanrilor.sound.loud.speaker.booster.R.attr.colorPrimary, android.R.color.white)
        )
    }

    fun updateBackgroundColor(newColor: Int, targetViews: Array<out View>) {
        if (lastBackgroundColor != newColor) {
            lastBackgroundColor = newColor
            targetViews.forEach { it.setBackgroundColor(newColor) }
        }
    }

    // Shows the top and bottom edge indicators only while the content can still scroll that way.
    fun updateScrollIndicators(sclI: ScrollView, targetViews: Array<out View>, top: View, bottom: View) {
        // Nothing happens when the ScrollView has no child. Example: content 1500 px in a 1000 px
        // view gives maxScroll 500, so at scrollY 0 the top is hidden and the bottom shown, and at
        // 500 the reverse.
        sclI.getChildAt(0)?.let { child ->
            val contentHeight = child.measuredHeight
            val scrollViewHeight = sclI.height
            val maxScroll = (contentHeight - scrollViewHeight).coerceAtLeast(0)
            val scrollY = sclI.scrollY

            // Content that fits entirely means no scrolling at all: both indicators hidden and the
            // normal color applied.
            if (contentHeight <= scrollViewHeight) {
                updateBackgroundColor(normalColor, targetViews)
                top.visibility = View.INVISIBLE
                bottom.visibility = View.INVISIBLE
                return
            }

            updateBackgroundColor(if (scrollY > 0) scrolledColor else normalColor, targetViews)
            val showTop = scrollY > 0

            // This reads as (isInvisible) != (!showTop), so visibility is written only when it
            // differs from the target; the bottom check below does the same with its operators
            // reversed.
            if (top.visibility == View.INVISIBLE != !showTop) {
                top.visibility = if (showTop) View.VISIBLE else View.INVISIBLE
            }

            val showBottom = scrollY < maxScroll
            if (bottom.visibility != View.INVISIBLE == !showBottom) {
                bottom.visibility = if (showBottom) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    fun bindSection(index: Int, section: IncludedToolbarBinding) {
        // The title row and the detail row each get their own handler, both carrying the same
        // section index.
        CommonUtils.setClickWithDelay(SectionHeaderClick(index, section), section.titleRow)
        CommonUtils.setClickWithDelay(FaqAnswerClick(index, this@FaqActivity, section), section.detailRow)
    }

    fun toggleExpand(headerView: View, contentView: FrameLayout, iconView: AppCompatImageView, scene: ViewBinding) {
        // A header's selected state holds whether its section is open, so each call flips it.
        val isExpanding = !headerView.isSelected

        val transition: Transition = androidx.transition.AutoTransition().apply { duration = 300L }
        (contentView.parent as ViewGroup).let { androidx.transition.TransitionManager.beginDelayedTransition(it, transition) }

        if (isExpanding) {
            // The scene root is added only on the first expand; later collapses just hide the
            // container and keep it attached.
            if (scene.root.parent == null) contentView.addView(scene.root)

            contentView.visibility = View.VISIBLE

            iconView.animate()
                .rotation(180f)
                .setDuration(300L)
                .start()

            headerView.isSelected = true

            // Posted after the same 300 ms as the animations, with code 23 and the header view.
            contentView.postDelayed(IndexedRunnable(23, this@FaqActivity, headerView), 300L)
        } else {
            contentView.visibility = View.GONE
            iconView.animate()
                .rotation(0f)
                .setDuration(300L)
                .start()

            headerView.isSelected = false
        }
        // Runs in both branches; the boolean passed is true when the section has just been
        // collapsed.
        contentView.post(FaqExpandRunnable(iconView, !isExpanding, this@FaqActivity))
    }

    companion object {
        const val ZERO = 0

        /** The FAQ's expandable sections. */
        const val sectionCount = 5

        /** Opens the FAQ; [fromRate] shows it in its rating mode (close button, avatar, message). */
        @JvmStatic
        fun start(context: Context, fromRate: Boolean) {
            val intent = Intent(context, FaqActivity::class.java).putExtra(d_2.n("", ""), fromRate)
            // A non-Activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    fun updateToggleRow(
        container: LinearLayout,
        icon: AppCompatImageView,
        status: AppCompatTextView,
        isOn: Boolean,
        onText: Int,
        offText: Int
    ) {
        // A row is enabled only while its setting is off; each property is written only when it
        // differs from the target. Example: isOn true on an enabled row disables it, shows the
        // icon and sets onText.
        if (container.isEnabled == isOn) container.isEnabled = !isOn

        val currentIsVisible = icon.visibility == View.VISIBLE
        if (currentIsVisible != isOn) icon.visibility = if (isOn) View.VISIBLE else View.GONE

        val targetStringId = if (isOn) onText else offText
        if (status.text.toString() != getString(targetStringId)) {
            status.setText(targetStringId)
        }
    }
}
