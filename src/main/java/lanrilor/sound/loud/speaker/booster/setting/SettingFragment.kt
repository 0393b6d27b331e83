/*
 * Runs a settings screen. initData looks up the rows, switches and icon and text lists, loads the
 * stored switch states, builds the version text, gives each row a numbered click handler and
 * finally applies theme colours. Each onResume checks audio permission, overlay permission and
 * billing state again, then brings the switches, saved settings, floating views, VIP icon and
 * player hint back in line. A switch's state lives in its view's isSelected flag:
 * saveQuickBoostState copies that flag to AppSettings and syncQuickBoostService shows or hides the
 * floating views from it, so the flag must be set before either call. Ad banners are hidden on
 * pause, and while the view lives they are toggled by events collected from the application's ad
 * state flow.
 */
package lanrilor.sound.loud.speaker.booster.setting

import com.bumptech.glide.load.engine.DiskCacheStrategy
import analytics.logEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.session.p_2
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import ui.base.BaseViewFragment
import app.billing.BillingManager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import config.ConfigStore
import feedback.ItemClickAction
import app.volume.ui.BorderTask
import app.volume.ui.FloatingViewModel
import app.tasks.DispatchAdapter
import app.volume.ui.FloatingBallManager
import app.setting.handlers.CollectFlowCoroutine
import app.setting.handlers.SettingClickHandler
import app.setting.handlers.SidebarClickListener
import app.media.util.AppUtils.Companion.queryMusicApps
import app.media.util.AppUtils2
import kotlinx.coroutines.launch
import app.permission.PermissionHelper
import app.dialog2.PromptDialog
import app.prompt.PromptManager
import app.prompt.RateConfig
import app.settings.AppSettings
import theme.ThemeConfig
import ads.util.AdUtils
import ads.util.AdUtils.Companion.getThemeName
import ads.util.AdUtils.Companion.logError
import callback.ValueCallback
import java.util.Properties
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.view.MyScrollView

/**
 * Views are nullable or lateinit because they are only looked up in initData. onResume,
 * syncQuickBoostService and saveQuickBoostState read the lateinit switches, so they assume
 * initData has already run.
 */
class SettingFragment : BaseViewFragment(), ThemeConfig {

    var viewTopBanner: View? = null
    var viewAdBanner: View? = null

    var viewBoostSetting: View? = null
    var viewOtherSetting: View? = null
    var viewPlayerHint: View? = null

    var ivBorderIcon: AppCompatImageView? = null
    var ivVipBadge: AppCompatImageView? = null

    var animBorderIcon: LottieAnimationView? = null

    var ivSettingsBanner: View? = null
    var scrollView: MyScrollView? = null
    var viewTopPanel: View? = null
    var viewBottomPanel: View? = null

    var iconViews: ArrayList<AppCompatImageView>? = null
    var ivSettingsIcon: AppCompatImageView? = null
    var textViewsPrimary: ArrayList<AppCompatTextView>? = null
    var textViewsSecondary: ArrayList<AppCompatTextView>? = null

    /**
     * Lazy, so BorderTask is only built the first time helper.value is read. The cast lets null
     * through but throws if the result is some other type.
     */
    val helper = lazy { BorderTask(this, 4)() as FloatingViewModel? }
    /**
     * A field initializer runs early enough for this, since result launchers must be registered
     * before the fragment is created. The returned ActivityResult goes to DispatchAdapter's
     * overlay permission check.
     */
    val overlayPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            DispatchAdapter(this, 0).checkOverlayPermission(it)
        }
    var equalizerBadge: View? = null
    var tabBadge: View? = null
    var quickBoostGuide: View? = null
    /**
     * Whatever the user answers, the callback calls requestMusicPermission, which lists the
     * installed music apps; the grant result is not read.
     */
    val activityLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            requestMusicPermission()
        }
    lateinit var swMusicSpectrum: AppCompatImageView
    lateinit var swBoosterMemory: AppCompatImageView
    lateinit var swQuickBoost: AppCompatImageView
    lateinit var ivMusicPlayer: AppCompatImageView
    lateinit var tvVersion: AppCompatTextView
    /**
     * Billing state seen at the previous onResume. Both are null until the first resume, which
     * lets onResume tell a first pass from a real change.
     */
    var lastProState: Boolean? = null
    var lastVipState: Boolean? = null
    lateinit var viewUpgradeSetting: View
    lateinit var viewIapSetting: View
    lateinit var viewThemeSetting: View
    lateinit var viewBorderSetting: View
    lateinit var viewVibrateSetting: View
    lateinit var viewMusicSpectrum: View
    lateinit var viewBoosterMemory: View
    lateinit var viewQuickBoost: View
    lateinit var viewMusicPlayer: View
    lateinit var viewLan: View
    /**
     * Rows whose RippleDrawable background takes the theme colour in applyTheme. The list is empty
     * until initData fills it.
     */
    var rippleViews: ArrayList<View> = ArrayList<View>()

    /**
     * Both banners are hidden whenever the page leaves the foreground. onResume does not show them
     * again; in this class only an UPDATE_BOTTOM_BANNER event can show the bottom one.
     */
    override fun onPause() {
        super.onPause()
        setTopBannerVisible(false)
        setAdBannerVisible(false)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { ctx ->

            val themeChanged = isThemeChanged(ctx)
            // The theme is reapplied only when the helper reports a change. The same flag also
            // skips the VIP icon swap below, because applyTheme sets that icon itself.
            if (themeChanged) applyTheme(ctx)

            // Only the first entry of audioPermissions is checked. Without that permission the
            // spectrum switch is forced off and the off state is written to AppSettings, so a
            // revoked permission also clears the stored setting. With it, the switch just mirrors
            // the stored value.
            val hasAudioPermission =
                ContextCompat.checkSelfPermission(ctx, PermissionHelper.audioPermissions[0]) ==
                    PackageManager.PERMISSION_GRANTED
            if (!hasAudioPermission) {
                swMusicSpectrum.isSelected = false
                activity?.let { AppSettings.getInstance(it).setAutoSync(swMusicSpectrum.isSelected) }
            } else {
                val spectrumAllowed: Boolean = AppSettings.getInstance(ctx).getAutoSync()
                swMusicSpectrum.isSelected = spectrumAllowed
            }

            // Looked up by reflection; any failure counts as not allowed.
            val overlayAllowed = try {
                Settings::class.java.getDeclaredMethod("canDrawOverlays", Context::class.java)
                    .invoke(null, ctx) as Boolean
            } catch (e: Exception) {
                logError("floatWindowPermissionCheck", e)
                false
            }
            // Overlay denied: the switch goes off and that state is saved. Overlay allowed while a
            // PromptDialog is still referenced: the prompt counts as having succeeded, so the
            // dialog is dismissed, an event is logged and quick boost is turned on and saved.
            // Overlay allowed with no such dialog: the switch follows the stored value.
            if (!overlayAllowed) {
                swQuickBoost.isSelected = false
                saveQuickBoostState()
            } else {
                val topDlg = PromptManager.dialogRef?.get()
                if (topDlg is PromptDialog) {
                    PromptManager.dismissDialog(false)
                    val action = d_2.n("", "")
                    val app = p_2.e
                    // If the value is null, only the logging is skipped; the switch is still
                    // turned on and saved.
                    if (app != null) {
                        app.logEvent("Permission_Floating", "action", action)
                    }
                    swQuickBoost.isSelected = true
                    saveQuickBoostState()
                } else {
                    val quickEnabled: Boolean = AppSettings.getInstance(ctx).getLockEnabled()
                    swQuickBoost.isSelected = quickEnabled
                }
            }
            // Runs after every branch above, so the floating views always match the switch state
            // that was just chosen.
            syncQuickBoostService()

            // An empty stored string means no player was chosen, and the icon is left untouched. A
            // stored value that queryMusicApps no longer finds is cleared, and the icon is loaded
            // again with an empty model.
            val pkg = AppSettings.getInstance(ctx).getValueString()
            if (pkg.isNotEmpty()) {
                val apps = queryMusicApps(ctx, pkg)
                if (apps.isNotEmpty()) {
                    // Memory and disk caching are both skipped, so every load fetches the icon
                    // again instead of reusing an older cached image.
                    Glide.with(this).load(d_2.q(ctx))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivMusicPlayer)
                } else {
                    AppSettings.getInstance(ctx).setValueString("")
                    Glide.with(this).load("")
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivMusicPlayer)
                }
            }

            // hasAnyPurchase alone decides the VIP icon. isPro and hasAnyPurchase together decide
            // the player hint.
            val isPro = BillingManager.getInstance(ctx).isPro
            val hasAnyPurchase = BillingManager.hasAnyStoredProduct(BillingManager.getInstance(ctx))
            if (!themeChanged) {
                // The VIP icon is swapped only when the purchase state has changed since the last
                // resume. On the first resume lastVipState is null, and applyTheme, called at the
                // end of initData, has already chosen the icon.
                if (lastVipState != null && lastVipState != hasAnyPurchase) {
                    if (hasAnyPurchase) {
                        ivVipBadge?.let {
                            applyIconTint(it, activity, R.attr.ic_setting_vip_selected, R.drawable.ic_setting_vip_selected)
                        }
                    } else {
                        ivVipBadge?.let {
                            applyIconTint(it, activity, R.attr.ic_setting_vip_normal, R.drawable.ic_setting_vip_normal)
                        }
                    }
                }
            }
            // The hint shows only for a pro user with no stored product. Example: isPro true and
            // hasAnyPurchase false give VISIBLE; if either value changes on a later resume,
            // visibility is computed again. If both are unchanged, the write is skipped.
            if (lastProState == null || lastProState != isPro || lastVipState == null || lastVipState != hasAnyPurchase) {
                viewPlayerHint?.visibility = if (isPro && !hasAnyPurchase) View.VISIBLE else View.GONE
            }
            // Saved last, so the comparisons above always see the previous resume's values.
            lastProState = isPro
            lastVipState = hasAnyPurchase
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_setting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors run in viewLifecycleOwner's scope, so they stop when the view is
        // destroyed, not only when the fragment is. Events with any other code fall through the
        // when and are dropped.
        viewLifecycleOwner.lifecycleScope.launch(block = CollectFlowCoroutine(this))
        viewLifecycleOwner.lifecycleScope.launch {
            (requireActivity().application as XBoosterApplication).appAdState.forwardedFlow.collect { event ->
                when (event.code) {
                    AdCode.REMOVE_TOP_BANNER_DELAYED -> {
                        setTopBannerVisible(false)
                    }

                    AdCode.UPDATE_BOTTOM_BANNER -> {
                        // The payload is cast to Boolean; a payload of any other type throws
                        // ClassCastException inside the collector.
                        setAdBannerVisible(event.payload as Boolean)
                    }

                }
            }
        }
    }

    override fun initView(context: Context) {}

    /**
     * Returns at once until initData has found viewTopPanel, so calling it earlier does nothing.
     * Colours and drawables are resolved from theme attributes, with the given resource as
     * fallback. The theme named by getThemeCost2 gets its own panel colour, uses the plain main
     * title colour for the version text and plays a different border animation.
     */
    fun applyTheme(context: Context) {
        viewTopPanel ?: return
        activity?.let { ctx ->
            val themeName = getThemeName(context)
            // Both panels share one colour, chosen by comparing the theme name.
            val panelColor = Color.parseColor(
                if (themeName == getThemeCost2()) "#0D191A1F" else "#0DFFFFFF"
            )
            viewTopPanel?.setBackgroundColor(panelColor)
            viewBottomPanel?.setBackgroundColor(panelColor)

            scrollView?.let { scroll ->
                loadThemedBackground(scroll, ctx, R.attr.setting_body_bg, R.color.setting_body_bg)
                // setVerticalScrollbarThumbDrawable exists only from API 29 (Q). On older devices
                // the scroll bar keeps its default thumb.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    scroll.verticalScrollbarThumbDrawable = ContextCompat.getDrawable(context, R.drawable.scroll_bar_bg)
                }
            }
            // textColorRes is reused: first the title colour for the icons and version text, then
            // the tint for the forward icon, then the switch drawable.
            var textColorRes = getThemeValue(context, R.attr.app_main_title, R.color.app_main_title)

            // A colour list is fetched for each icon, but every icon gets the same tint.
            iconViews?.forEach {
                val colorStateList = ContextCompat.getColorStateList(context, textColorRes)
                ImageViewCompat.setImageTintList(it, colorStateList)
            }

            if (BillingManager.hasAnyStoredProduct(BillingManager.getInstance(ctx))) {
                ivVipBadge?.let {
                    applyIconTint(it, ctx, R.attr.ic_setting_vip_selected, R.drawable.ic_setting_vip_selected)
                }
            } else {
                ivVipBadge?.let {
                    applyIconTint(it, ctx, R.attr.ic_setting_vip_normal, R.drawable.ic_setting_vip_normal)
                }
            }

            ivSettingsBanner?.let {
                applyIconTint(it, ctx, R.attr.ic_setting_banner_v5, R.drawable.ic_setting_banner_v5)
            }

            // For the getThemeCost2 theme, the version text uses R.color.app_main_title directly
            // instead of the value resolved from the theme attribute.
            if (getThemeName(context) == this.getThemeCost2()) textColorRes = R.color.app_main_title
            tvVersion.setTextColor(ContextCompat.getColor(context, textColorRes))

            textViewsPrimary?.forEach {
                applyThemeTextColor(it, context, R.attr.setting_disable_text, R.color.setting_disable_text)
            }
            textViewsSecondary?.forEach {
                applyThemeTextColor(it, context, R.attr.setting_item_title, R.color.app_main_title)
            }

            textColorRes = getThemeValue(context, R.attr.ic_setting_forward_v5, R.color.ic_setting_forward_v5)
            ivSettingsIcon?.let {
                ImageViewCompat.setImageTintList(it, ContextCompat.getColorStateList(context, textColorRes))
            }

            // This time the resolved value is a drawable, not a colour. All three switches share
            // it, and their on/off state stays in isSelected, which is set elsewhere.
            textColorRes = getThemeValue(ctx, R.attr.ic_setting_switch, R.drawable.ic_setting_switch)
            swMusicSpectrum.setImageResource(textColorRes)
            swBoosterMemory.setImageResource(textColorRes)
            swQuickBoost.setImageResource(textColorRes)

            val themeSetting = getThemeName(context) == this.getThemeCost2()
            if (themeSetting) {
                animBorderIcon?.setAnimation("border_icon_cost2.zip")
            } else {
                animBorderIcon?.setAnimation("border_icon.zip")
            }
            ivBorderIcon?.let {
                applyIconTint(it, ctx, R.attr.border_icon, R.drawable.border_icon)
            }

            val rippleColor: ColorStateList? = ContextCompat.getColorStateList(
                context,
                getThemeValue(context, R.attr.ic_setting_refresh, R.color.ic_setting_refresh)
            )
            // Only views whose background is a RippleDrawable are recoloured. return@forEach skips
            // any other view and goes on to the next; it does not leave applyTheme.
            if (rippleColor != null) {
                rippleViews.forEach {
                    val ripple = it.background as? RippleDrawable ?: return@forEach
                    ripple.setColor(rippleColor)
                }
            }
        }
    }

    /**
     * Every lookup comes before anything reads it: the switch states and syncQuickBoostService
     * need swQuickBoost, rippleViews needs the lateinit rows, and applyTheme runs last so every
     * view it tints already exists.
     */
    override fun initData(activity: FragmentActivity) {
        viewTopBanner = findView(R.id.btf_top_ad_container)
        viewAdBanner = findView(R.id.btf_ad_container)

        viewBoostSetting = findView(R.id.vSet1)
        viewOtherSetting = findView(R.id.vSet2)
        viewPlayerHint = findView(R.id.vSet1Tips)

        ivBorderIcon = findView(R.id.vicon812)
        ivVipBadge = findView(R.id.vicon522)

        ivSettingsBanner = findView(R.id.vSettingsBanner)
        scrollView = findView(R.id.scrollView)
        viewTopPanel = findView(R.id.vTop)
        viewBottomPanel = findView(R.id.vBottomV5)
        animBorderIcon = findView(R.id.animBorderIcon)
        equalizerBadge = findView(R.id.vEqualizerBadge)
        tabBadge = findView(R.id.vTabBadge)
        quickBoostGuide = findView(R.id.vQuickBoostGuide)

        // These icons get the main title tint in applyTheme.
        iconViews = arrayListOf<AppCompatImageView>(

            findView(R.id.vicon172),
            findView(R.id.vicon482),
            findView(R.id.vicon492),
            findView(R.id.vicon503),
            findView(R.id.vicon512),
            findView(R.id.vicon523),
            findView(R.id.vicon532),
            findView(R.id.vicon571),
            findView(R.id.vicon573),
            findView(R.id.vicon582),
            findView(R.id.vicon583),
            findView(R.id.vicon591)

        )

        swMusicSpectrum = findView(R.id.vs3)
        swBoosterMemory = findView(R.id.vs2)
        // The booster memory switch mirrors the value stored under getDarkMode.
        val memorySettings = AppSettings.getInstance(activity).getDarkMode()
        swBoosterMemory.isSelected = memorySettings
        swQuickBoost = findView(R.id.vs1)
        val quickBoostSettings = AppSettings.getInstance(activity).getLockEnabled()
        swQuickBoost.isSelected = quickBoostSettings
        // Shows or hides the floating views straight away from the stored flag, before onResume
        // checks the overlay permission.
        syncQuickBoostService()

        ivMusicPlayer = findView(R.id.v12)
        viewMusicPlayer = findView(R.id.vSet7)
        viewUpgradeSetting = findView(R.id.vSetUpgrade)
        viewIapSetting = findView(R.id.vIapSetting)
        viewThemeSetting = findView(R.id.vSetTheme)
        viewBorderSetting = findView(R.id.vSet3)
        viewVibrateSetting = findView(R.id.vSetVibrate)
        viewMusicSpectrum = findView(R.id.vSet4)
        viewBoosterMemory = findView(R.id.vSet5)
        viewQuickBoost = findView(R.id.vSet6)

        tvVersion = findView<AppCompatTextView>(R.id.tvVersion3)
        viewLan = findView(R.id.vSetLan)

        ivSettingsIcon = findView(R.id.v14)

        textViewsPrimary = arrayListOf<AppCompatTextView>(
            findView(R.id.tvSet1),
            findView(R.id.tvSet10),
            findView(R.id.tvSet15),
            findView(R.id.tvSet2),
            findView(R.id.tvSet20),
            findView(R.id.tvSet21),
            findView(R.id.tvSet24),
            findView(R.id.tvSet25),
            findView(R.id.tvSet26),
            findView(R.id.tvSet27),
            findView(R.id.tvSet3),
            findView(R.id.tvSet5),
            findView(R.id.tvSet6),
            findView(R.id.tvSet7),
            findView(R.id.tvSet8),
            findView(R.id.tvSet9)

        )

        textViewsSecondary = arrayListOf<AppCompatTextView>(
            findView(R.id.tvSet11),
            findView(R.id.tvSet29),
            findView(R.id.tvSetLan)
        )

        // The version text is the package versionName followed by the "version" property from
        // assets/config.properties, if that key exists. Example: versionName 2.1 with version=_b
        // gives 2.1_b. The asset is read first, so if it fails, versionName is never read,
        // displayValue stays empty and the string is formatted with an empty argument.
        this.activity?.let { ctx ->
            var displayValue: String = ""
            try {
                val props = Properties()
                ctx.assets.open("config.properties").use { input -> props.load(input) }
                val versionName = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
                val displaySuffix = if (props.containsKey("version")) props.getProperty("version") else ""
                displayValue = versionName + displaySuffix
            } catch (e: Throwable) {
                logError("getVersionStringError", e)
            }
            tvVersion.text = this.getString(R.string.setting_v_version, displayValue)

            ConfigStore.instance.fetch(ctx)
        }
        // The first remove-ads view is hidden only when showRate is exactly "0"; any other value,
        // including an empty one, shows it. The second remove-ads view shows only for pro users.
        findView<View>(R.id.view_remove_ads).visibility =
            if (RateConfig.keepAliveManager.getRateConfig().showRate == "0") View.GONE else View.VISIBLE
        findView<View>(R.id.viewRemoveAds).visibility =
            if (BillingManager.getInstance(activity).isPro) View.VISIBLE else View.GONE

        // Order does not matter here, because applyTheme treats every entry the same way.
        rippleViews = arrayListOf(
            viewUpgradeSetting,
            viewIapSetting,
            viewThemeSetting,
            viewBorderSetting,
            viewMusicPlayer,
            viewVibrateSetting,
            viewMusicSpectrum,
            viewBoosterMemory,
            viewQuickBoost,
            findView(R.id.vSetRemoveAds),
            viewLan,
            findView(R.id.viewRate),
            findView(R.id.viewFeedback),
            findView(R.id.viewPolicy),
            findView(R.id.viewRemoveAds2),
            findView(R.id.viewShare)
        )

        // AdUtils wraps each handler for the click. Handlers are told apart only by their integer
        // argument: SettingClickHandler takes 6, 0 and 1, and SidebarClickListener takes 0 to 12,
        // each number used once.
        viewMusicSpectrum.setClickWithDelay(SettingClickHandler(this, activity, 6))
        viewBoosterMemory.setClickWithDelay(SidebarClickListener(this, 0))
        viewQuickBoost.setClickWithDelay(SettingClickHandler(this, activity, 0))
        viewBorderSetting.setClickWithDelay(SidebarClickListener(this, 1))
        viewUpgradeSetting.setClickWithDelay(SettingClickHandler(this, activity, 1))
        viewIapSetting.setClickWithDelay(SidebarClickListener(this, 2))
        viewThemeSetting.setClickWithDelay(SidebarClickListener(this, 3))
        viewMusicPlayer.setClickWithDelay(SidebarClickListener(this, 4))
        viewVibrateSetting.setClickWithDelay(SidebarClickListener(this, 5))

        findView<View>(R.id.viewFeedback)
            .setClickWithDelay(SidebarClickListener(this, 6))

        viewLan.setClickWithDelay(SidebarClickListener(this, 7))
        findView<View>(R.id.vSetRemoveAds)
            .setClickWithDelay(SidebarClickListener(this, 8))
        findView<View>(R.id.viewRate)
            .setClickWithDelay(SidebarClickListener(this, 9))
        findView<View>(R.id.viewPolicy)
            .setClickWithDelay(SidebarClickListener(this, 10))
        findView<View>(R.id.viewRemoveAds2)
            .setClickWithDelay(SidebarClickListener(this, 11))
        findView<View>(R.id.viewShare)
            .setClickWithDelay(SidebarClickListener(this, 12))

        applyTheme(activity)
    }

    /**
     * Returns null whenever the fragment is not attached to an activity.
     */
    fun hostActivity(): Activity? = activity

    // the theme helpers of AdUtils, for this page
    fun isThemeChanged(context: Context) = AdUtils.isThemeChanged(this, context)

    fun loadThemedBackground(view: View, activity: Activity?, attr: Int, fallback: Int) =
        AdUtils.loadThemedBackground(this, view, activity, attr, fallback)

    fun applyThemeTextColor(view: View, context: Context, attr: Int, fallback: Int) =
        AdUtils.applyThemeTextColor(this, view, context, attr, fallback)

    fun loadThemedDrawableFlagged(view: View, activity: Activity?, attr: Int, fallback: Int, flag: Boolean) =
        AdUtils.loadThemedDrawableFlagged(this, view, activity, attr, fallback, flag)

    /**
     * A member extension, so it can be called on any View only inside this fragment's scope.
     */
    fun View.setClickWithDelay(listener: ValueCallback<*>) = AdUtils.setClickWithDelay(listener, this)

    // "new" dots of the notification-style and rate rows
    fun showFeatureBadge(show: Boolean) {
        viewOtherSetting?.isVisible = show
    }

    fun showExtraBadge(show: Boolean) {
        viewBoostSetting?.isVisible = show
    }

    fun setGuideVisible(visible: Boolean) {
        quickBoostGuide?.isVisible = visible
    }

    /**
     * Saves the switch exactly as it stands, so the caller must flip swQuickBoost.isSelected
     * first.
     */
    fun onQuickBoostChanged() = saveQuickBoostState()

    fun refreshQuickBoost() = syncQuickBoostService()

    // a player was chosen elsewhere (music tab): show its icon here too
    fun refreshMusicPlayer() = loadMusicCover()

    // the recommended player was not installed: offer the installed players instead
    fun restoreMusicPlayer() = requestMusicPermission()

    /**
     * The same uncached load as in onResume, but it does not check whether a player is stored or
     * still installed.
     */
    fun loadMusicCover() {
        activity?.let { ctx ->
            Glide.with(this).load(d_2.q(ctx))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivMusicPlayer)
        }
    }

    fun setTopBannerVisible(visible: Boolean) {
        viewTopBanner?.isVisible = visible
    }

    fun setAdBannerVisible(visible: Boolean) {
        viewAdBanner?.isVisible = visible
    }

    /**
     * Writes whatever isSelected holds; if the fragment is detached, nothing is saved.
     */
    fun saveQuickBoostState() {
        activity?.let { ctx ->
            AppSettings.getInstance(ctx).setLockEnabled(swQuickBoost.isSelected)
        }
    }

    /**
     * Hands FloatingBallManager the application context, not the activity. If getInstance returns
     * null, nothing is shown or hidden.
     */
    fun syncQuickBoostService() {
        activity?.let { ctx ->
            if (swQuickBoost.isSelected) {
                FloatingBallManager.getInstance(ctx.applicationContext)?.tryShowFloatingViews()
            } else {
                FloatingBallManager.getInstance(ctx.applicationContext)?.hideFloatingViews()
            }
        }
    }

    /**
     * Always passes false as the flag.
     */
    fun applyIconTint(view: View, context: FragmentActivity?, themeRes: Int, defaultRes: Int) {
        loadThemedDrawableFlagged(view, context, themeRes, defaultRes, false)
    }

    /**
     * Called from the permission result callback and from restoreMusicPlayer. If no music app is
     * found, it shows a toast and stops. Otherwise it asks PromptManager for prompt 5, whose
     * callback passes the app list to ItemClickAction.
     */
    fun requestMusicPermission() {
        activity?.let { ctx ->
            val apps = queryMusicApps(ctx, null)
            if (apps.isEmpty()) {
                val msg = getString(R.string.text_tips1)
                AppUtils2.showToast(ctx, msg, 0, false)
                return
            } else {
                PromptManager.requestPrompt(ctx, 5) { ItemClickAction(ctx, apps, this, 3).invoke(it) }
            }
        }
    }
}
