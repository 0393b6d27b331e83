/*
 * Runs the app's main screen: a tabbed ViewPager inside a DrawerLayout, a row of header icons, a
 * footer and a banner container. initView binds the views and builds the tabs, onCreate wires
 * in-app update checks, and initData verifies the signing certificate and starts the app-wide
 * managers. onStop arms the app-open ad state in adState and the next onStart acts on it. onResume
 * decides badges and which prompt to queue through DialogQueue, using one-shot flags
 * (skipAdOnResume, isNavigatingAway, androidRemoved) that other methods set and onResume clears.
 * Intents from notifications, widgets and the floating window are routed to a tab by their action
 * prefix, and onDestroy tears down shared singletons.
 */
package lanrilor.sound.loud.speaker.booster.main

import app.task.TaskRunnable as DelayedTask
import ads2.BannerAdManager
import ads2.InterstitialAdController as InterstitialAdManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.session.p_2
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import activitytracker.ActivityTracker
import app.update.InstallStatusListener as InstallStateListener
import appupdate.UpdateCheckCallback
import appupdate.UpdateCompleteCallback
import app.update.UpdateCallback as UpdateResultCallback
import ui.base.BaseActivity
import app.billing.BillingManager as PurchaseStore
import app.alive.BinderKeeper as ServiceBinder
import callbacks.UpgradeEventHandler
import engine.BoostEngine as AudioCaptureManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import app.permission.PermissionHelper as CommonUtils
import data.Actions
import app.settings.AppSettings as AppPreferences
import app.settings.UserStatus as LaunchType
import app.upgrade.PromptState as DialogManager
import app.audio.MessageHandler as MainHandler
import app.equalizer.EqualizerFragment as HomeFragment
import signature.SignatureChecker
import java.util.Arrays
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listeners.StartupListener
import app.volume.ui.WidgetActionRunnable as ActionRunnable
import app.volume.ui.DialogController as AppOpenAdState
import app.volume.ui.ViewVisibilityUpdater as BadgeUpdateCallback
import app.volume.ui.VolumeFragment as BoosterFragment
import app.volume.ui.SetRecordingStateJob as CaptureStateJob
import app.volume.ui.FloatingBallManager as FloatWindowManager
import app.volume.ui.MainActivityHandler as MainCallback
import app.volume.ui.ActivityListener as MainDrawerListener
import app.volume.ui.ProgressDialogFragment as MainLoadingDialogFragment
import app.volume.ui.MainPagerAdapter
import app.volume.ui.MainActivityStartupTask as MainRunnable
import app.volume.ui.ServiceConnectionImpl as MusicServiceConnection
import app.volume.ui.SuppressLongClick as NoLongClickListener
import app.volume.ui.BindMusicServiceCoroutine as StartupJob
import app.volume.ui.TabStyleListener as TabSelectedListener
import notify.MediaControllerRegistry
import app.audio2.VolumeHelper as NotificationHelper
import app.audio2.AdType as NotificationTarget
import observers.AudioFocusObserver
import observers.VolumeObserver
import org.json.JSONObject
import app.media.util.AppUtils as PlayerUtils
import app.media.util.AppUtils2 as ToastUtils
import android.widget.PopupWindow
import ui.base.BaseBottomDialog as PowerSaveDialog
import promo.VideoPromoManager
import app.prompt.DismissListener as DialogPolicy
import app.prompt.PromptManager as DialogQueue
import app.prompt.RateConfig as RemoteSwitches
import config.ConfigStore as RemoteConfig
import signature.SignatureChecker as SignatureVerifier
import startup.InitThread
import analytics.Analytics as SystemUtils
import app.tasks.ActionTask as ResumeTask
import launch.LaunchTaskManager as StartupManager
import app.tasks.SwitchTask as TimeoutRunnable
import theme.ThemeConfig
import ads.util.AdUtils
import updater.UpgradeHelper
import session.AnalyticsSession as UpgradeManager
import upgrade.UpgradeCallback as UpgradePromptCallback
import lanrilor.sound.loud.speaker.booster.media.MusicService
import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment
import lanrilor.sound.loud.speaker.booster.view.AutoHideTextView
import lanrilor.sound.loud.speaker.booster.view.FixedViewPager
import lanrilor.sound.loud.speaker.booster.R

/**
 * Besides being the screen, the activity is its own ThemeConfig: the theme getters at the end
 * return the theme keys that applyTheme compares against AdUtils.getThemeName, and the resolvers
 * delegate to AdUtils with this activity as the config.
 */
class MainActivity : BaseActivity(), ThemeConfig {
    /**
     * Every use is null-safe: onResume asks it to recheck capture and refresh playback, onPause
     * reads its capture state, and the permission results recheck capture.
     */
    var mMusicService: MusicService? = null
    @JvmField
    var homeFragment: HomeFragment? = null
    @JvmField
    var musicControllerFragment: MusicControllerFragment? = null
    /**
     * When true, releaseResources unbinds musicServiceConnection and resets it, so the unbind
     * happens at most once per binding.
     */
    var mBound = false
    @JvmField
    var settingFragment: SettingFragment? = null
    @JvmField
    var boosterFragment: BoosterFragment? = null
    var tabLayout: TabLayout? = null
    var viewPager: FixedViewPager? = null

    @JvmField
    var drawerLayout: DrawerLayout? = null
    var themeTextView: AppCompatTextView? = null
    var centerView: View? = null
    var adContainer: LinearLayout? = null
    var autoHideTextView: AutoHideTextView? = null
    var footerView: View? = null
    var borderAnimationView: LottieAnimationView? = null
    var gradientLayout: LinearLayout? = null
    var spectrumIconView: AppCompatImageView? = null
    var upgradeIconView: AppCompatImageView? = null
    var leftIconView: AppCompatImageView? = null
    var rightIconView: AppCompatImageView? = null
    var directionIconView: AppCompatImageView? = null
    var overlayView: View? = null
    // The red dot over the edge-lighting icon, hidden on its click (MainActivityHandler 18); this layout has none
    var borderRedDot: View? = null
    var promoView: View? = null
    var primaryIconView: AppCompatImageView? = null
    var drawerContainer: FrameLayout? = null

    var powerSaveDialog: PowerSaveDialog? = null
    /**
     * While true, the whole prompt block in onResume is skipped for one resume; onResume sets it
     * back to false at its end.
     */
    @JvmField
    var skipAdOnResume = false
    /**
     * Delegates to skipAdOnResume, so reading or writing either name touches the same field.
     */
    var pendingFlag: Boolean by this::skipAdOnResume
    var isRatePromptShown = false
    // the prompt queue's dismiss listener: runs the next queued prompt
    val rateDismissListener get() = app.prompt.PromptManager.dismissListener
    /**
     * Cleared at the top of onActivityResult, whatever the request code.
     */
    @JvmField
    var activityResultPending = false

    /**
     * Set in initData to whether the saved mode is RETURNING, and forced true by onStop. After 17
     * install hours, onResume shows the drawer guide only while this is true.
     */
    var isCostThemeActive: Boolean = false
    /**
     * Set true by showTab, showFirstTab and showSecondTab; nothing here clears it.
     */
    var navigationPending = false
    /**
     * Set by showTab so that the next onResume queues no prompt; onResume resets it to false
     * whatever it decided.
     */
    var isNavigatingAway = false
    var upgradeHelper: UpgradeHelper? = null
    /**
     * When onResume finds this true, it clears it and calls showGuideDialog once.
     */
    var androidRemoved = false
    /**
     * Set in initData from whether this activity is the tracked current one, and cleared on every
     * onStop; while true, showGuideDialog queues nothing.
     */
    var adBlocked = false
    /**
     * Set when a non-zero boost percent is restored from saved state.
     */
    var pendingTabSwitch = false
    var stateFlag = false
    /**
     * Passed to DialogQueue.dismissDialog when showTab clears the prompts.
     */
    var dismissFlag = false
    /**
     * Holds the billing value from the previous onResume; null means no resume has run yet, which
     * forces the icon visibility to be set on the first pass.
     */
    var lastBoosterEnabled: Boolean? = null
    var lastProUnlocked: Boolean? = null

    val TAG = "MainActivity"
    /**
     * Bound elsewhere; releaseResources unbinds it only when mBound is true.
     */
    val musicServiceConnection = MusicServiceConnection(this, 0)
    @JvmField
    val uiHandler = MainHandler(this, Looper.getMainLooper(), 1)
    val permissionRequestCode = 6942
    // The message the notification-listener check repeats with (app.audio.MessageHandler 1)
    val listenerCheckWhat get() = permissionRequestCode
    // ActivityCallback's name for it
    @JvmField
    val serviceRequestCode = permissionRequestCode
    /**
     * Read once when the activity is constructed, from the same source that rateDismissListener
     * reads on each access.
     */
    val dialogPolicy: DialogPolicy = DialogQueue.dismissListener
    /**
     * Created on first access in onStart or onStop. Its dismissed flag links the two: onStop sets
     * it and the next onStart consumes it.
     */
    val adState: AppOpenAdState by lazy { AppOpenAdState() }

    /**
     * Binds every view the other methods reach through nullable fields, so layouts that lack a
     * view leave the field null and its features are skipped. It attaches the pager adapter before
     * selecting the saved tab and connecting the TabLayout, then swaps each tab for a styled
     * TextView. It ends by posting the startup runnable.
     */
    override fun initView() {
        val theme = AdUtils.getThemeName(this)
        // getThemeCost2 also refreshes an AdUtils theme cache before returning its key; only the
        // cost2 theme gets the true inset flag.
        if (theme == getThemeCost2()) {
            applyStatusBarInset(
                R.id.status_bar_space, true
            )
        } else {
            applyStatusBarInset(
                R.id.status_bar_space, false
            )
        }

        val layout = findViewById<DrawerLayout?>(R.id.drawer_layout)
        drawerLayout = layout
        // The drawer listener is added before any open or close call, so it sees every drawer
        // change made by setDrawerOpen.
        layout?.addDrawerListener(MainDrawerListener(this@MainActivity))
        drawerContainer = findViewById(R.id.drawer_container)

        themeTextView = findViewById<AppCompatTextView>(R.id.tv_theme_title)
        gradientLayout = findViewById<LinearLayout>(R.id.gradient_layout)
        spectrumIconView = findViewById<AppCompatImageView>(R.id.iv_spectrum)
        primaryIconView = findViewById<AppCompatImageView>(R.id.iv_primary)
        upgradeIconView = findViewById<AppCompatImageView>(R.id.iv_upgrade)
        leftIconView = findViewById<AppCompatImageView>(R.id.iv_left)
        rightIconView = findViewById<AppCompatImageView>(R.id.iv_right)
        borderAnimationView = findViewById<LottieAnimationView>(R.id.lav_border)
        directionIconView = findViewById<AppCompatImageView>(R.id.iv_direction)
        overlayView = findViewById<View>(R.id.setting_dot)
        promoView = findViewById<View>(R.id.promo_view)
        centerView = findViewById<View>(R.id.center_view)
        adContainer = findViewById<LinearLayout?>(R.id.ad_container)
        autoHideTextView = findViewById<AutoHideTextView>(R.id.auto_hide_tip)
        footerView = findViewById<View>(R.id.footer_view)

        // Each header icon gets a MainCallback whose integer (15 to 19) selects its action.
        // AdUtils.setClickWithDelay installs it, and the icon is skipped when the layout lacks it.
        primaryIconView?.let {
            AdUtils.setClickWithDelay(MainCallback(this@MainActivity, 15), it)
        }

        directionIconView?.let {
            AdUtils.setClickWithDelay(MainCallback(this@MainActivity, 16), it)
        }

        leftIconView?.let {
            AdUtils.setClickWithDelay(MainCallback(this@MainActivity, 17), it)
        }

        rightIconView?.let {
            AdUtils.setClickWithDelay(MainCallback(this@MainActivity, 18), it)
        }

        spectrumIconView?.let {
            // Only the exact remote string "0" hides the spectrum icon; any other value shows it.
            // onResume and applyTheme later read this visibility to decide on the drawer guide and
            // the icon image.
            val equalizerAvailable = RemoteSwitches.keepAliveManager.getRateConfig().isArs != "0"
            it.visibility = if (equalizerAvailable) View.VISIBLE else View.GONE

            AdUtils.setClickWithDelay(MainCallback(this@MainActivity, 19), it)
        }

        val pager = findViewById<FixedViewPager?>(R.id.view_pager)
        viewPager = pager
        if (pager != null) {
            // The adapter must be set before setCurrentItem and setupWithViewPager, because both
            // need the page count.
            pager.adapter = MainPagerAdapter(this, supportFragmentManager)
        }

        // The saved tab index picks the starting page. A Screen_PV event is logged for both the
        // first tab and the others.
        val tagFine = AppPreferences.getInstance(this).getCurrentTab()
        if (tagFine == 0) {
            val event = com.bumptech.glide.d_2.n("", "")
            val app = p_2.e
            if (app != null) {
                SystemUtils.logEvent(app, "Screen_PV", "action", event)
            }
        } else {
            val event = com.bumptech.glide.d_2.n("", "")
            val app = p_2.e
            if (app != null) {
                SystemUtils.logEvent(app, "Screen_PV", "action", event)
            }
        }

        // Selects the page without animation before the TabLayout is linked, so setupWithViewPager
        // starts on the saved tab.
        viewPager?.setCurrentItem(tagFine, false)

        tabLayout = findViewById(R.id.tab_layout)
        tabLayout?.setupWithViewPager(viewPager)

        // Each tab loses its tooltip and long-click and gets a centred TextView styled selected or
        // normal by the saved index. applyTheme restyles these same custom views and skips any tab
        // whose view is not a TextView.
        tabLayout?.run {
            for (i in 0 until tabCount) {
                getTabAt(i)?.let { tab ->
                    tab.view.apply {
                        TooltipCompat.setTooltipText(this, null)
                        isLongClickable = false
                        setOnLongClickListener(NoLongClickListener())
                    }
                    tab.customView = TextView(context).apply {
                        text = tab.text
                        gravity = Gravity.CENTER
                        if (i == tagFine) setTextAppearance(R.style.TabText_Selected)
                        else setTextAppearance(R.style.TabText_Normal)
                    }
                }
            }
        }

        tabLayout?.addOnTabSelectedListener(TabSelectedListener(this, 0))

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // height / width is integer division before the comparison with 2f. A 1080×2340 screen
        // gives 2, so the spacer shows, while 1080×2159 gives 1 and stays hidden. The zero checks
        // keep the division from failing.
        if (width != 0 && height != 0 && height / width >= 2f) {
            val screenSizeView = findViewById<View>(R.id.tall_screen_spacer)
            screenSizeView.visibility = View.VISIBLE
        }

        // Posting defers the startup runnable until after the current main-thread work, including
        // this first layout pass.
        uiHandler.post(MainRunnable(this@MainActivity, 2))
    }

    /**
     * Applies the saved theme style, routes the launch intent's action once, then connects the
     * in-app update machinery. It runs up to two update checks, with different callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must precede super.onCreate so that the style is in place before the base class
        // inflates views.
        setTheme(AdUtils.getThemeStyleResId(this))
        super.onCreate(savedInstanceState)

        // onSaveInstanceState always writes actionConsumed, so an activity recreated from saved
        // state does not route the launch intent's action a second time.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("actionConsumed")) {
            intent?.action?.let { action ->
                handleNotificationAction(action)
                handleWidgetAction(action)
                handleFloatAction(action, intent?.extras)
            }
        }
        applyTheme(this)
        // A new InitThread is started on each onCreate.
        InitThread(application).start()

        val helper = UpgradeHelper(this, this, MainCallback(this, 3))
        upgradeHelper = helper
        val controller = helper.controller
        controller.activity = this
        val updateManager = controller.getUpdateManager()
        updateManager.updateClient = updateManager.createClient(this)
        // The activity-result launcher must be registered during onCreate, before the activity
        // reaches STARTED, as AndroidX requires.
        updateManager.updateLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), UpdateResultCallback(updateManager, 3))
        val installListener = InstallStateListener(updateManager)
        updateManager.installListener = installListener
        // A failure to register the install listener is only printed. The listener field stays
        // set, so releaseResources still tries to unregister it.
        try {
            updateManager.updateClient?.registerListener(installListener)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        controller.getUpdateManager().resultListener = UpgradeEventHandler(6, controller, this, false)
        controller.getUpdateManager().completeListener = UpdateCompleteCallback(controller)

        val upgradeManager = UpgradeManager.getInstance()
        upgradeManager.ensureInitialized()
        // upgradeOpenSetting is a pair. A second check with UpgradePromptCallback runs only when
        // the first value is false and the second is true; the check with UpdateCheckCallback 22
        // runs in every case.
        val wasInterstitialShown = upgradeManager.configHolder.config.upgradeOpenSetting.first
        if (!wasInterstitialShown) {
            val ownerHelper = controller.upgradeHelper
            val ownerActivity = ownerHelper.activity
            val host = ownerHelper.host
            val dialogController = ownerHelper.dialogController
            val manager = UpgradeManager.getInstance()
            manager.ensureInitialized()
            val shouldShowNewVersionDialog = manager.configHolder.config.upgradeOpenSetting.second
            if (shouldShowNewVersionDialog) {
                dialogController.getUpdateManager()
                    .checkForUpdate(ownerActivity, UpgradePromptCallback(dialogController, host, ownerActivity, 1))
            }
        }
        controller.getUpdateManager().checkForUpdate(this, UpdateCheckCallback(22, controller, this))
    }

    /**
     * When more than one activity is tracked and the last is this one, it only logs a page-view
     * event (drawer, first tab or other tab) and returns. Otherwise it consumes adState.dismissed,
     * set by the previous onStop, and for non-premium users with app-open ads enabled it rebuilds
     * the loading sheet and schedules its timeout.
     */
    override fun onStart() {
        super.onStart()
        val activities = ActivityTracker.getInstance().activities
        if (activities.size > 1 && activities.last() is MainActivity) {
            val container = drawerContainer
            if (container != null) {
                if (drawerLayout != null && drawerLayout!!.isDrawerOpen(container)) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    val app = p_2.e
                    if (app != null) {
                        SystemUtils.logEvent(app, "Screen_PV", "action", event)
                    }
                } else {
                    val pager = viewPager
                    if (pager != null) {
                        if (pager.currentItem == 0) {
                            val event = com.bumptech.glide.d_2.n("", "")
                            val app = p_2.e
                            if (app != null) {
                                SystemUtils.logEvent(app, "Screen_PV", "action", event)
                            }
                        } else {
                            val event = com.bumptech.glide.d_2.n("", "")
                            val app = p_2.e
                            if (app != null) {
                                SystemUtils.logEvent(app, "Screen_PV", "action", event)
                            }
                        }
                    }
                }
            }
            return
        }
        val sessionState = adState
        if (sessionState.dismissed) {
            sessionState.dismissed = false
            val isSubscribed = PurchaseStore.isPremium(PurchaseStore.getInstance(this))
            if (!isSubscribed && InterstitialAdManager.appOpenAds.r().isEnabled(this)) {
                val fm = supportFragmentManager
                // The fragment manager must not be touched once the activity is finishing or
                // destroyed.
                if (isFinishing || isDestroyed) return
                try {
                    val existing = fm.findFragmentByTag("MainLoadingDialogFragment")
                    // Removes a loading dialog left over from an earlier cycle.
                    // commitAllowingStateLoss avoids an IllegalStateException if state has already
                    // been saved.
                    if (existing != null && existing.isAdded) {
                        val ft = fm.beginTransaction()
                        ft.remove(existing)
                        ft.commitAllowingStateLoss()
                    }
                    sessionState.sheet = MainLoadingDialogFragment()
                } catch (e: Exception) {
                    e.message
                    e.printStackTrace()
                    return
                }
                try {
                    // The DelayedTask gets the state and fragment manager and runs on the state's
                    // own handler. A failure here returns before shown is set, so the next onStop
                    // has nothing to cancel.
                    sessionState.handler.post(DelayedTask(this, sessionState, fm, 2))
                } catch (e: Exception) {
                    e.message
                    e.printStackTrace()
                    return
                }
                sessionState.shown = true
                // The timeout is kept in sessionState.dialog so that onStop can remove it with
                // removeCallbacks if the user leaves within the 1000 ms.
                val timeout = TimeoutRunnable(15, this, sessionState)
                sessionState.dialog = timeout
                sessionState.handler.postDelayed(timeout, 1000L)
            }
        }
    }

    /**
     * Each early return leaves dismissed unset, so the next onStart shows no app-open sheet.
     * skipNextAppOpen is consumed here as a one-shot, and a pending permission request or a
     * premium account also skips the arming. When a sheet is still shown, its timeout is removed
     * and the state released before dismissed is set.
     */
    override fun onStop() {
        super.onStop()

        isCostThemeActive = true
        // Clearing adBlocked here lets showGuideDialog queue prompts after the first stop.
        adBlocked = false

        val sessionState = adState
        if (InterstitialAdManager.skipNextAppOpen) {
            InterstitialAdManager.skipNextAppOpen = false
            return
        }
        if (CommonUtils.requestingPermission) {
            return
        }
        val isSubscribed = PurchaseStore.isPremium(PurchaseStore.getInstance(this))
        if (isSubscribed) return
        if (InterstitialAdManager.appOpenAds.r().isEnabled(this)) {
            if (sessionState.shown) {
                sessionState.dialog?.let { sessionState.handler.removeCallbacks(it) }
                sessionState.release()
                sessionState.shown = false
            }
            sessionState.dismissed = true
        }
    }

    /**
     * Back is handled on key-up only for a tracked, uncancelled press, that is, one whose key-down
     * also reached this window. An open drawer is closed first. Otherwise the app is sent to the
     * home screen instead of finishing this activity.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.isTracking && !event.isCanceled) {
                if (isDrawerOpen()) {
                    setDrawerOpen(false)
                    return true
                }
                try {
                    val its = Intent(Intent.ACTION_MAIN)
                    its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    its.addCategory(Intent.CATEGORY_HOME)
                    startActivity(its)
                } catch (e: Exception) {
                    onBackPressed()
                    AdUtils.logError("bhm", e)
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Refreshes the theme, ads, billing icons and badges on every resume. Prompts are considered
     * only on the first resume after ActivityTracker sets its resumed flag, and only when no
     * permission or guide dialog is showing, skipAdOnResume is false and no navigation came from
     * showTab. Within that block the rate prompt wins over the interval prompt, then the battery
     * and drawer-guide prompts are queued on their own conditions.
     */
    override fun onResume() {
        super.onResume()

        // The theme is reapplied only when AdUtils reports a change since the last application.
        if (AdUtils.isThemeChanged(this, this)) {
            applyTheme(this)
        }

        val mAdView = adContainer
        if (mAdView != null) {
            val adManager = BannerAdManager.getInstance()
            adManager.bannerAd?.adView?.resume()
            adManager.nativeAd?.adView?.resume()
            adManager.showBanner(this, mAdView)
        }

        mMusicService?.checkCapture()
        mMusicService?.refreshPlayback()

        // Icons are only touched when the value changed since the last resume. For example,
        // available=true and premium=false show the left icon and hide the upgrade icon; if both
        // values repeat on the next resume, neither view is rewritten.
        val isBoosterEnabled = PurchaseStore.getInstance(this).isAvailable
        val isSubscribed = PurchaseStore.isPremium(PurchaseStore.getInstance(this))

        if (lastProUnlocked == null || lastProUnlocked != isSubscribed) {
            upgradeIconView?.visibility = if (isSubscribed) View.VISIBLE else View.GONE
        }

        if (lastBoosterEnabled == null || lastBoosterEnabled != isBoosterEnabled || lastProUnlocked == null || lastProUnlocked != isSubscribed) {
            val shouldShowLeftIcon = isBoosterEnabled && !isSubscribed
            leftIconView?.visibility = if (shouldShowLeftIcon) View.VISIBLE else View.GONE
        }

        lastBoosterEnabled = isBoosterEnabled
        lastProUnlocked = isSubscribed

        // Every badge below is gated by install age in hours: promo under 24, setting and
        // equalizer badges under 42, extra badge under 45, tab badge under 48. After that the
        // badge stays hidden whatever was seen.
        val installCount = AppPreferences.getInstance(this).elapsedHours()
        val canShowFtue = installCount < 24L
        val isVideoPromoReady = VideoPromoManager.getInstance(this).isReady()
        promoView?.visibility = if (canShowFtue && isVideoPromoReady) View.VISIBLE else View.GONE

        // Preference flags are read lazily and cached on the preferences instance
        val promoPrefs = AppPreferences.getInstance(this)
        // As with the other cached flags below, a missing stored value reads as false, so a fresh
        // install shows the badge.
        if (promoPrefs.videoPromoSeen == null) {
            promoPrefs.videoPromoSeen = CommonUtils.getPrefs(promoPrefs.context)
                .getBoolean(AppPreferences.KEY_VIDEO_PROMO_SEEN, false)
        }
        val videoPromoSeen = promoPrefs.videoPromoSeen!!
        val showPromoBadge = canShowFtue && !videoPromoSeen

        var shouldShowOverlayTooltip = false
        if (installCount < 42L) {
            val prefs = AppPreferences.getInstance(this)
            if (prefs.settingBadgeSeen == null) {
                prefs.settingBadgeSeen = CommonUtils.getPrefs(prefs.context)
                    .getBoolean(AppPreferences.KEY_SETTING_BADGE_SEEN, false)
            }
            shouldShowOverlayTooltip = !prefs.settingBadgeSeen!!
        }
        val settingFragmentA = getSettingFragment()
        if (settingFragmentA != null) {
            settingFragmentA.showFeatureBadge(shouldShowOverlayTooltip)
        }

        var shouldShowEqualizerTooltip = false
        if (installCount < 42L && !AppPreferences.getInstance(this).isEqualizerBadgeSeen()) {
            shouldShowEqualizerTooltip = true
        }
        val settingFragmentB = getSettingFragment()
        if (settingFragmentB != null) {
            val equalizerTooltipView = settingFragmentB.equalizerBadge
            if (equalizerTooltipView != null) {
                equalizerTooltipView.visibility = if (shouldShowEqualizerTooltip) View.VISIBLE else View.GONE
            }
        }

        var shouldShowSettingsTooltip = false
        if (installCount < 45L) {
            val prefs = AppPreferences.getInstance(this)
            if (prefs.settingExtraBadgeSeen == null) {
                prefs.settingExtraBadgeSeen = CommonUtils.getPrefs(prefs.context)
                    .getBoolean(AppPreferences.KEY_SETTING_EXTRA_BADGE_SEEN, false)
            }
            shouldShowSettingsTooltip = !prefs.settingExtraBadgeSeen!!
        }
        val settingsFragment = getSettingFragment()
        if (settingsFragment != null) {
            settingsFragment.showExtraBadge(shouldShowSettingsTooltip)
        }

        var shouldShowBoosterTooltip = false
        if (installCount < 48L) {
            val prefs = AppPreferences.getInstance(this)
            if (prefs.tabBadgeSeen == null) {
                prefs.tabBadgeSeen = CommonUtils.getPrefs(prefs.context)
                    .getBoolean(AppPreferences.KEY_TAB_BADGE_SEEN, false)
            }
            shouldShowBoosterTooltip = !prefs.tabBadgeSeen!!
        }
        val settingFragmentC = getSettingFragment()
        if (settingFragmentC != null) {
            val boosterTooltipView = settingFragmentC.tabBadge
            if (boosterTooltipView != null) {
                boosterTooltipView.visibility = if (shouldShowBoosterTooltip) View.VISIBLE else View.GONE
            }
        }

        val clickPrefs = AppPreferences.getInstance(this)
        if (clickPrefs.tabBadgeClicked == null) {
            clickPrefs.tabBadgeClicked = CommonUtils.getPrefs(clickPrefs.context)
                .getBoolean(AppPreferences.KEY_TAB_BADGE_CLICKED, false)
        }
        val tabBadgeClicked = clickPrefs.tabBadgeClicked!!
        // The tab badge needs the booster badge to be due and the tab never clicked.
        val shouldShowTabBadge = shouldShowBoosterTooltip && !tabBadgeClicked

        // With an upgrade helper, the overlay dot is decided in BadgeUpdateCallback after the
        // update check, which receives the five flags. Without one, the dot shows when any flag is
        // true; for example, only showPromoBadge=true still shows it.
        val helper = upgradeHelper
        if (helper != null) {
            val onNewVersionHandler = BadgeUpdateCallback(
                this, showPromoBadge, shouldShowOverlayTooltip,
                shouldShowEqualizerTooltip, shouldShowSettingsTooltip, shouldShowTabBadge
            )
            val updateManager = helper.controller.getUpdateManager()
            updateManager.checkForUpdate(helper.activity, UpdateCheckCallback(20, helper, onNewVersionHandler))
        } else {
            val shouldDisplayOverlay =
                showPromoBadge || shouldShowOverlayTooltip || shouldShowEqualizerTooltip || shouldShowSettingsTooltip || shouldShowTabBadge
            overlayView?.visibility =
                if (shouldDisplayOverlay) View.VISIBLE else View.GONE
        }

        val appState = ActivityTracker.getInstance()
        val shouldResetSpectrumPlay: Boolean
        // ActivityTracker.resumed is a one-shot: it is consumed here, so only this resume runs the
        // prompt block and passes true to ResumeTask.
        if (appState.resumed) {
            appState.resumed = false
            shouldResetSpectrumPlay = true
        } else {
            shouldResetSpectrumPlay = false
        }

        val chatFragment = getHomeFragment()
        // True when the home fragment's permission dialog or its guide helper's dialog is showing.
        // A missing fragment or helper counts as no dialog.
        val hasMissingPermissionDialog = chatFragment?.let { fragment ->
            val permissionDialog = fragment.permissionDialog
            if (permissionDialog == null || !permissionDialog.isShowing) {
                val guide = fragment.guideHelper
                if (guide == null) {
                    false
                } else {
                    val guideDialog = guide.dialog
                    guideDialog != null && guideDialog.isShowing
                }
            } else {
                true
            }
        } ?: false

        if (shouldResetSpectrumPlay && !hasMissingPermissionDialog && !skipAdOnResume && !isNavigatingAway) {
            val promptPrefs = AppPreferences.getInstance(this)
            if (promptPrefs.promptsEnabled == null) {
                promptPrefs.promptsEnabled = CommonUtils.getPrefs(promptPrefs.context)
                    .getBoolean(AppPreferences.KEY_PROMPTS_ENABLED, false)
            }
            // The stored default is false, so no rate or interval prompt is queued until something
            // enables this flag.
            val shouldShowAds = promptPrefs.promptsEnabled!!

            if (shouldShowAds) {
                var rateDialogShown = false
                // The rate prompt (type 8) needs the remote showRate switch not to be "0" and a
                // stored rating other than 5. After a rating, it is dropped once the secondary
                // index reaches 2, and otherwise only shown more than 86,400,000 ms (24 hours)
                // after the last rate time, which defaults to the install time.
                if (RemoteSwitches.keepAliveManager.getRateConfig().showRate != "0" && AppPreferences.getInstance(this).getRatingScore() != 5) {
                    var showRate = true
                    if (AppPreferences.getInstance(this).hasRated()) {
                        if (AppPreferences.getInstance(this).getSecondaryIndex() >= 2) {
                            showRate = false
                        } else {
                            // The timestamp is forced to be strictly increasing across calls
                            // through the shared lastRequestTime. If the clock reads 1000 and the
                            // last value was 1000, now becomes 1001 and is stored.
                            var now = System.currentTimeMillis()
                            val lastTimestamp = CommonUtils.lastRequestTime
                            if (now > lastTimestamp) {
                                CommonUtils.lastRequestTime = now
                            } else {
                                now = lastTimestamp + 1L
                                CommonUtils.lastRequestTime = now
                            }
                            val prefs = AppPreferences.getInstance(this)
                            if (prefs.lastRateTime == null) {
                                prefs.lastRateTime = CommonUtils.getPrefs(prefs.context)
                                    .getLong(AppPreferences.KEY_LAST_RATE_TIME, prefs.getInstallTime())
                            }
                            val lastRateTime = prefs.lastRateTime!!
                            if (now - lastRateTime <= 86400000L) {
                                showRate = false
                            }
                        }
                    }
                    if (showRate) {
                        DialogQueue.requestPrompt(this, 8, MainCallback(this, 9))
                        rateDialogShown = true
                    }
                }
                // The interval prompt (type 7) runs only if the rate prompt was not queued. It
                // compares the time since the last prompt against the stored interval in minutes;
                // with an interval of 30, more than 1,800,000 ms must have passed.
                if (!rateDialogShown && RemoteSwitches.keepAliveManager.getRateConfig().showRate != "0" && AppPreferences.getInstance(this).getRatingScore() != 5) {
                    var now = System.currentTimeMillis()
                    val lastTimestamp = CommonUtils.lastRequestTime
                    if (now > lastTimestamp) {
                        CommonUtils.lastRequestTime = now
                    } else {
                        now = 1L + lastTimestamp
                        CommonUtils.lastRequestTime = now
                    }

                    val prefs = AppPreferences.getInstance(this)
                    if (prefs.lastPromptTime == null) {
                        prefs.lastPromptTime = CommonUtils.getPrefs(prefs.context)
                            .getLong(AppPreferences.KEY_LAST_PROMPT_TIME, prefs.getInstallTime())
                    }
                    var selectedTime = prefs.lastPromptTime!!
                    // A stored last prompt time of 0 falls back to the last resume time, which
                    // itself defaults to 0.
                    if (selectedTime == 0L) {
                        val resumePrefs = AppPreferences.getInstance(this)
                        if (resumePrefs.lastResumeTime == null) {
                            resumePrefs.lastResumeTime = CommonUtils.getPrefs(resumePrefs.context)
                                .getLong(AppPreferences.KEY_LAST_RESUME_TIME, 0L)
                        }
                        selectedTime = resumePrefs.lastResumeTime!!
                    }
                    val currentMinute = AppPreferences.getInstance(this).readRateInterval()

                    if (now - selectedTime > currentMinute * 60000L) {
                        DialogQueue.requestPrompt(this, 7, MainCallback(this, 10))
                    }
                }
            }

            // The battery prompt (type 9) needs a positive tile size and must never have been
            // shown. It is queued when the app is already exempt from battery optimizations, when
            // the forced flag is set, or within the first 5 install hours, with the activity still
            // alive and in the foreground.
            if (!isFinishing && !isDestroyed && isForeground && AppPreferences.getInstance(this).getTileSize() > 0f) {
                val batteryPrefs = AppPreferences.getInstance(this)
                if (batteryPrefs.batteryDialogShown == null) {
                    batteryPrefs.batteryDialogShown = CommonUtils.getPrefs(batteryPrefs.context)
                        .getBoolean(AppPreferences.KEY_BATTERY_DIALOG_SHOWN, false)
                }
                val adBlockerDialog = batteryPrefs.batteryDialogShown!!
                if (!adBlockerDialog) {
                    val obj = getSystemService("power")
                    val powerManager = if (obj is PowerManager) obj else null
                    val isIgnoringBatteryOptimizations: Boolean
                    if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(packageName)) {
                        isIgnoringBatteryOptimizations = true
                    } else {
                        val prefs = AppPreferences.getInstance(this)
                        if (prefs.batteryGuideForced == null) {
                            prefs.batteryGuideForced = CommonUtils.getPrefs(prefs.context)
                                .getBoolean(AppPreferences.KEY_BATTERY_GUIDE_FORCED, false)
                        }
                        isIgnoringBatteryOptimizations = prefs.batteryGuideForced!!
                    }
                    val adBlockerOpenbillingAds =
                        AppPreferences.getInstance(this).elapsedHours() < 5L
                    if ((isIgnoringBatteryOptimizations || adBlockerOpenbillingAds) && !isFinishing && !isDestroyed && isForeground) {
                        DialogQueue.requestPrompt(this, 9, MainCallback(this, 7))
                    }
                }
            }

            // The drawer guide (type 4) needs the spectrum icon visible, or absent from the
            // layout, and the drawer closed. It is offered to everyone within 17 install hours and
            // later only while isCostThemeActive is true. The visibility and drawer checks are
            // repeated just before the request.
            val spectrumBlurShowDialog = spectrumIconView == null || spectrumIconView!!.visibility == View.VISIBLE
            if (!isFinishing && !isDestroyed && isForeground && spectrumBlurShowDialog && !isDrawerOpen()) {
                val guidePrefs = AppPreferences.getInstance(this)
                if (guidePrefs.drawerGuideShown == null) {
                    guidePrefs.drawerGuideShown = CommonUtils.getPrefs(guidePrefs.context)
                        .getBoolean(AppPreferences.KEY_DRAWER_GUIDE_SHOWN, false)
                }
                val drawerGuideShown = guidePrefs.drawerGuideShown!!
                val canShowChatfrag = if (drawerGuideShown) {
                    false
                } else if (AppPreferences.getInstance(this).elapsedHours() < 17L) {
                    true
                } else {
                    isCostThemeActive
                }
                if (canShowChatfrag && !isFinishing && !isDestroyed && isForeground) {
                    val spectrumView = spectrumIconView
                    val spectrumHidden = spectrumView != null && spectrumView.visibility != View.VISIBLE
                    if (!spectrumHidden && !isDrawerOpen()) {
                        DialogQueue.requestPrompt(this, 4, MainCallback(this, 4))
                    }
                }
            }
        }

        // Both one-shot flags are reset here, so they only ever suppress a single resume's
        // prompts.
        skipAdOnResume = false
        isNavigatingAway = false

        if (androidRemoved) {
            androidRemoved = false
            showGuideDialog()
        }

        // ResumeTask gets whether this was the first resume after the tracker flag, and runs 200
        // ms later on the main handler.
        val privacyPolicyDeclined = ResumeTask(shouldResetSpectrumPlay, this)
        uiHandler.postDelayed(privacyPolicyDeclined, 200L)

        SystemUtils.hideNavigationBar(window)
    }

    /**
     * Cancels any visible toast and pauses the ad views. If the service is capturing, it marks
     * capture as backgrounded, launches CaptureStateJob(false) in the view model's scope, and
     * holds a partial wake lock so capture can keep the CPU awake.
     */
    override fun onPause() {
        super.onPause()

        val handler = ToastUtils.currentToast
        handler?.cancel()

        val boosterService = mMusicService
        if (boosterService != null) {
            val boosterControl = boosterService.spectrumCapture
            if (boosterControl != null && boosterControl.isCapturing()) {
                boosterControl.isForeground = false
                val boosterState = boosterControl.viewModel.value as app.volume.ui.VolumeViewModel
                @Suppress("UNCHECKED_CAST")
                boosterState.viewModelScope.launch(block = CaptureStateJob(boosterState, false, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)

                val powerService = boosterControl.application.getSystemService("power") as PowerManager
                val wakelockInstance = powerService.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::FFTLock")
                boosterControl.wakeLock = wakelockInstance
                // The timeout is 30 × 60 × 1000 = 1,800,000 ms, so the lock expires after 30
                // minutes even if nothing releases it. A new lock object replaces
                // boosterControl.wakeLock on each such pause.
                wakelockInstance?.acquire(30 * 60 * 1000L)
            }
        }

        val manager = BannerAdManager.getInstance()
        manager.bannerAd?.adView?.pause()
        manager.nativeAd?.adView?.pause()
    }

    /**
     * actionConsumed stops a recreated onCreate from routing the launch intent's action again. The
     * boost percent is saved so that onRestoreInstanceState can restore the knob.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val i = AppPreferences.getInstance(this).getTileSize()
        outState.putFloat("boosterPercent", i)
        outState.putBoolean("actionConsumed", true)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        val i = savedInstanceState.getFloat("boosterPercent")
        // 0f, which is also what getFloat returns for a missing key, means there is nothing to
        // restore; the knob is left alone and pendingTabSwitch stays unchanged.
        if (i != 0f) {
            val boosterFragment = getBoosterFragment()
            if (boosterFragment != null) {
                boosterFragment.knobNeedleView.setProgress(i)
            }
            pendingTabSwitch = true
        }
    }

    /**
     * Teardown runs only when the tracker does not report this activity as current; otherwise only
     * super.onDestroy runs. It releases fragments and services, ad managers, overlays and dialogs,
     * the capture session, floating views and the media registry. It also releases the volume and
     * focus observers, whose static instances are cleared in every case.
     */
    override fun onDestroy() {
        if (!ActivityTracker.getInstance().isCurrentActivity(this)) {
            releaseResources()
            val mInstance = BannerAdManager.getInstance()
            mInstance.destroy()
            mInstance.removeActivity(this)
            mInstance.clearCallbacks(this)
            mInstance.listener = null
            mInstance.loadedAds.clear()

            val mInstance1 = InterstitialAdManager.getInstance()
            mInstance1.release(this)

            PlayerUtils.dismissOverlay()
            val popupRef = PlayerUtils.panelRef
            if (popupRef != null) {
                val popup = popupRef.get() as PopupWindow?
                popup?.dismiss()
            }
            PlayerUtils.panelRef = null
            DialogQueue.dismissDialog(false)
            val currentDialog = DialogManager.currentDialog
            if (currentDialog != null && currentDialog.isShowing) {
                DialogManager.currentDialog?.dismiss()
            }

            val captureManager = AudioCaptureManager.getInstance()
            // closing guards the release, so a concurrent or nested teardown does not release the
            // same session twice.
            if (!captureManager.closing) {
                captureManager.closing = true
                captureManager.session?.release()
                captureManager.session = null
                captureManager.closing = false
            }

            FloatWindowManager.getInstance(applicationContext)?.hideFloatingViews()
            val registry = MediaControllerRegistry.getInstance()
            registry.controller = null
            registry.callback = null
            registry.listener = null

            val volumeObserver = VolumeObserver.instance
            // The released flag makes the stop idempotent; failures are swallowed so the rest of
            // onDestroy still runs.
            if (volumeObserver != null && !volumeObserver.released) {
                try {
                    val pollRunnable = volumeObserver.pollRunnable
                    if (pollRunnable != null) {
                        volumeObserver.handler?.removeCallbacks(pollRunnable)
                    }
                    volumeObserver.pollRunnable = null
                    volumeObserver.handler = null
                    volumeObserver.audioManager = null
                    volumeObserver.callback = null
                    volumeObserver.released = true
                    volumeObserver.scope.cancel()
                } catch (e: Exception) {
                    e.message
                }
            }
            VolumeObserver.instance = null

            val focusObserver = AudioFocusObserver.instance
            if (focusObserver != null && !focusObserver.released) {
                try {
                    focusObserver.stop()
                    focusObserver.released = true
                    focusObserver.scope.cancel()
                } catch (e: Exception) {
                    e.message
                }
            }
            AudioFocusObserver.instance = null
        }
        super.onDestroy()
    }

    /**
     * A new intent is routed like the launch intent but without the actionConsumed check, since it
     * has not been handled yet. The launch mode is then stored as RETURNING and the theme
     * reapplied.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.action?.let { action ->
            handleNotificationAction(action)
            handleWidgetAction(action)
            handleFloatAction(action, intent.extras)
        }
        val themePreference = AppPreferences.getInstance(this).getMode()
        val returningType = LaunchType.RETURNING
        if (themePreference != returningType.ordinal) {
            AppPreferences.getInstance(this).setMode(returningType.ordinal)
        }
        applyTheme(this)
    }

    /**
     * Dispatches on the request code. 103 refreshes notifications if allowed, then offers the
     * guide. 651 queues prompt 13. 4843 and 4844 end the permission flow that onStop checks, and
     * 4843 may queue prompt 10. 5837 and 5838 check notification-listener access, and only 5837
     * retries.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data.toString()
        activityResultPending = false

        when (requestCode) {
            103 -> {
                // On API 33 and above, the runtime notification permission is checked, where 0 is
                // PERMISSION_GRANTED; older versions only check whether notifications are enabled
                // for the app.
                val hasAudioPermission =
                    if (Build.VERSION.SDK_INT >= 33) {
                        ContextCompat.checkSelfPermission(
                            this,
                            CommonUtils.notificationPermissions[0]) == 0
                    } else {
                        NotificationManagerCompat.from(this).areNotificationsEnabled()
                    }
                if (hasAudioPermission) {
                    NotificationHelper.updateNotification(NotificationTarget.ALL)
                }
                showGuideDialog()
            }

            651 -> {
                DialogQueue.requestPrompt(this, 13, MainCallback(this, 2))
            }

            4843 -> {
                CommonUtils.requestingPermission = false
                val dialog = powerSaveDialog
                // The battery prompt is queued again only when the power-save dialog exists, is
                // not showing, and the app is still not exempt. A missing PowerManager counts as
                // not exempt.
                if (dialog != null && !dialog.isShowing) {
                    val systemService = getSystemService("power")
                    val powerManager = if (systemService is PowerManager) systemService else null
                    val shouldShow = if (powerManager != null) {
                        !powerManager.isIgnoringBatteryOptimizations(packageName)
                    } else {
                        true
                    }
                    if (shouldShow) {
                        DialogQueue.requestPrompt(this, 10, MainCallback(this, 0))
                    }
                }
            }

            4844 -> {
                CommonUtils.requestingPermission = false
            }

            5837 -> {
                val allGranted =
                    NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
                if (allGranted) {
                    val firstEvent = com.bumptech.glide.d_2.n("", "")
                    val firstApp = p_2.e
                    if (firstApp != null) {
                        SystemUtils.logEvent(firstApp, "Permission_Player", "action", firstEvent)
                    }
                    val secondEvent = com.bumptech.glide.d_2.n("", "")
                    val secondApp = p_2.e
                    if (secondApp != null) {
                        SystemUtils.logEvent(secondApp, "Permission_Player", "action", secondEvent)
                    }
                } else if (AppPreferences.getInstance(this).getPermissionRequestCount() < 2) {
                    DialogQueue.requestPrompt(this, 6, MainCallback(this, 1))
                }
            }

            5838 -> {
                val permissionsIdToCheck =
                    NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
                if (permissionsIdToCheck) {
                    val firstEvent = com.bumptech.glide.d_2.n("", "")
                    val firstApp = p_2.e
                    if (firstApp != null) {
                        SystemUtils.logEvent(firstApp, "Permission_Player", "action", firstEvent)
                    }
                    val secondEvent = com.bumptech.glide.d_2.n("", "")
                    val secondApp = p_2.e
                    if (secondApp != null) {
                        SystemUtils.logEvent(secondApp, "Permission_Player", "action", secondEvent)
                    }
                }
            }
        }
    }

    /**
     * Restyles the screen for the current theme key: title, border animation, direction icon,
     * gradient, auto-hide tip, footer, header icons, tab indicator, tab text and ripple colours,
     * then asks each attached fragment to restyle itself. It can be called repeatedly; each call
     * recomputes the layout params it touches.
     */
    fun applyTheme(context: Context) {
        val textView = themeTextView
        if (textView != null) {
            val theme = AdUtils.getThemeName(context)
            // cost4 and cost5 draw the title as an image with transparent text and a fixed height.
            // Every other theme drops the background, colours the text and wraps its height.
            var costTheme = theme == getThemeCost4()
            if (!costTheme) {
                val theme5 = AdUtils.getThemeName(context)
                costTheme = theme5 == getThemeCost5()
            }

            if (!costTheme) {
                textView.background = null
                AdUtils.applyThemeTextColor(this, textView, this, 2130969530, R.color.text_primary)
                val lp = textView.layoutParams as ConstraintLayout.LayoutParams
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                textView.layoutParams = lp
            } else {
                AdUtils.loadThemedBackground(this, textView, this, 2130969529, R.drawable.bg_main_title_cost)
                textView.setTextColor(Color.TRANSPARENT)
                val lp = textView.layoutParams as ConstraintLayout.LayoutParams
                lp.height = com.bumptech.glide.c_2.r(R.dimen.main_title_height, context)
                textView.layoutParams = lp
            }
        }
        val theme = AdUtils.getThemeName(this)
        // cost2 uses its own Lottie asset and the true status-bar inset flag, matching the choice
        // initView made.
        if (theme == getThemeCost2()) {
            borderAnimationView?.setAnimation("border_icon_cost2.zip")
            applyStatusBarInset(
                R.id.status_bar_space, true
            )
        } else {
            borderAnimationView?.setAnimation("border_icon.zip")
            applyStatusBarInset(
                R.id.status_bar_space, false
            )
        }
        val animationView = borderAnimationView
        if (animationView != null) {
            val layoutParams = animationView.layoutParams as ConstraintLayout.LayoutParams
            if (AdUtils.getThemeName(this) == getThemeCost5()) {
                layoutParams.width =
                    com.bumptech.glide.c_2.r(R.dimen.border_anim_size_cost5, this)
                layoutParams.height =
                    com.bumptech.glide.c_2.r(R.dimen.border_anim_size_cost5, this)
            } else {
                layoutParams.width =
                    com.bumptech.glide.c_2.r(R.dimen.size_36dp, this)
                layoutParams.height =
                    com.bumptech.glide.c_2.r(R.dimen.size_36dp, this)
            }
            animationView.layoutParams = layoutParams
        }
        borderAnimationView?.playAnimation()
        val directionView = directionIconView
        if (directionView != null) {
            setThemedImage(directionView, this, 2130969520, R.drawable.ic_main_settings)
        }
        // The direction icon is mirrored horizontally when p_2.z(this) returns true.
        if (p_2.z(this)) {
            directionIconView?.scaleX = -1.0f
        } else {
            directionIconView?.scaleX = 1.0f
        }
        val gradient = gradientLayout
        if (gradient != null) {
            // cost3 gets a fixed five-stop top-to-bottom gradient. Other themes load the themed
            // background drawable.
            if (AdUtils.getThemeName(context) == getThemeCost3()) {
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor("#3C4247"), Color.parseColor("#1A1D25"), Color.parseColor(
                        "#15181F"), Color.parseColor("#191D24"), Color.parseColor("#303539")))
                gradient.background = gradientDrawable
            } else {
                AdUtils.loadThemedBackground(this, gradient, this, 2130969522, R.drawable.bg_theme_screen)
            }
        }

        autoHideTextView?.let {
            AdUtils.loadThemedBackground(this, it, this, 2130970133, R.drawable.bg_auto_hide_tip)
        }
        autoHideTextView?.let {
            AdUtils.applyThemeTextColor(this, it, this, 2130970135, R.color.accent_text)
        }

        val footer = footerView
        if (footer != null) {
            val costTheme4Footer = AdUtils.getThemeName(this) == getThemeCost4()
            if (costTheme4Footer) {
                val layoutParams2 = footer.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams2.height =
                    com.bumptech.glide.c_2.r(R.dimen.footer_height_cost4, this)
                footer.layoutParams = layoutParams2
                AdUtils.loadThemedBackground(this, footer, this, 2130969527, R.drawable.bg_footer_cost4)
            } else {
                val layoutParams2 = footer.layoutParams as ConstraintLayout.LayoutParams
                layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams2.height = com.bumptech.glide.c_2.r(R.dimen.size_10dp, this)
                footer.layoutParams = layoutParams2
                // If resolving the themed colour throws, the default footer colour is used and the
                // error logged, so the footer is always painted.
                val color: Int = try {
                    ContextCompat.getColor(this,
                        AdUtils.resolveThemeAttrOrDefault(this, this, 2130969528, R.color.main_footer_bg))
                } catch (e25: Exception) {
                    val fallbackColor = ContextCompat.getColor(this, R.color.main_footer_bg)
                    AdUtils.logError("getColorError", e25)
                    fallbackColor
                }
                footer.setBackgroundColor(color)
            }
        }

        val spectrumView = spectrumIconView
        // The spectrum icon image is only set while the icon is visible, as initView decided from
        // the remote switch.
        if (spectrumView != null && spectrumView.visibility == View.VISIBLE) {
            setThemedImage(spectrumView, this, 2130969521, R.drawable.ic_main_themes)
        }
        upgradeIconView?.let {
            setThemedImage(it, this, 2130969518, R.drawable.ic_main_upgrade)
        }
        leftIconView?.let {
            setThemedImage(it, this, 2130969517, R.drawable.ic_main_premium)
        }
        rightIconView?.let {
            setThemedImage(it, this, 2130969519, R.drawable.ic_main_edge_lighting)
        }
        primaryIconView?.let {
            setThemedImage(it, this, 2130969516, R.drawable.ic_main_exit)
        }

        tabLayout?.let {
            val borderIndicator =
                AdUtils.resolveThemeAttrOrDefault(this, this, 2130969524, R.drawable.tab_indicator)
            it.setSelectedTabIndicator(borderIndicator)
        }

        tabLayout?.run {
            // Tab text is restyled from the saved tab index, not the pager's current item, so the
            // two agree only once the selection has been saved.
            val activeIndex = AppPreferences.getInstance(this@MainActivity).getCurrentTab()
            for (i in 0 until tabCount) {
                val tab = getTabAt(i)
                val view21 = tab?.customView
                val textView = view21 as? TextView
                if (textView != null) {
                    if (i == activeIndex) textView.setTextAppearance(R.style.TabText_Selected)
                    else textView.setTextAppearance(R.style.TabText_Normal)
                }
            }
        }

        val iconTint: ColorStateList?
        val currentTheme = AdUtils.getThemeName(context)
        val costTheme4IconTint = currentTheme == getThemeCost4()
        // The ripple tint is applied only to icons whose background is a RippleDrawable; other
        // backgrounds are left alone, as are all icons when no colour list is found.
        if (costTheme4IconTint) {
            iconTint = ContextCompat.getColorStateList(context, R.color.ripple_cost4)
        } else {
            iconTint = ContextCompat.getColorStateList(context,
                AdUtils.resolveThemeAttrOrDefault(this, context, 2130970090, R.color.theme_ripple_default))
        }
        if (iconTint != null) {
            for (icon in listOf(directionIconView,
                leftIconView, spectrumIconView, rightIconView, primaryIconView)) {
                val background = icon?.background
                val rippleDrawable = background as? RippleDrawable
                if (rippleDrawable != null) {
                    rippleDrawable.setColor(iconTint)
                }
            }
        }

        val bFragment = getBoosterFragment()
        bFragment?.applyTheme(this)
        val hFragment = getHomeFragment()
        hFragment?.applyTheme(this)
        val muFragment = getMusicControllerFragment()
        muFragment?.updateLayout(this)
        val sFragment = getSettingFragment()
        sFragment?.applyTheme(this)
    }

    /**
     * Scans the attached fragments only while the cache is null. If several match, the last wins,
     * and a null result is retried on the next call.
     */
    fun getBoosterFragment(): BoosterFragment? {
        if (boosterFragment == null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is BoosterFragment) {
                    boosterFragment = fragment
                }
            }
        }
        return boosterFragment
    }

    /**
     * Handles only FLOAT_ actions. Two action names open tab 1, a third opens tab 0, and any other
     * FLOAT_ action keeps the current page. Every FLOAT_ action then posts a DelayedTask with the
     * action and extras 500 ms later.
     */
    fun handleFloatAction(action: String, extras: Bundle?) {
        if (!action.startsWith("FLOAT_")) {
            return
        }
        if (action != com.bumptech.glide.d_2.n("", "") &&
            action != com.bumptech.glide.d_2.n("", "")
        ) {
            if (action == com.bumptech.glide.d_2.n("", "")) {
                showTab(0)
            }
        } else {
            showTab(1)
        }
        uiHandler.postDelayed(DelayedTask(this, action, extras, 1), 500L)
    }

    /**
     * Unlike showTab, this closes only the drawer and leaves dialogs and isNavigatingAway alone.
     * The page changes without animation, and only when it differs.
     */
    fun showSecondTab() {
        navigationPending = true
        if (isDrawerOpen()) {
            setDrawerOpen(false)
        }
        val pager = viewPager
        if (pager == null || pager.currentItem != 1) {
            viewPager?.setCurrentItem(1, false)
        }
    }

    /**
     * Clears every overlay before switching: the floating menu dialog, the current upgrade dialog,
     * the prompt queue, the home fragment's permission and guide dialogs, the player overlay and
     * popup, and the drawer. Setting isNavigatingAway keeps the next onResume from queuing a
     * prompt.
     */
    fun showTab(i: Int) {
        navigationPending = true
        isNavigatingAway = true

        val manager = FloatWindowManager.getInstance(applicationContext)
        if (manager != null) {
            val volumeDialog = manager.menuDialog
            if (volumeDialog != null) {
                // notifyDismiss is cleared before dismiss so the floating menu dialog closes
                // without the notification its dismiss would otherwise send.
                volumeDialog.notifyDismiss = false
            }
            volumeDialog?.dismiss()
            manager.menuDialog = null
        }

        val currentDialog = DialogManager.currentDialog
        if (currentDialog != null && currentDialog.isShowing) {
            DialogManager.currentDialog?.dismiss()
        }

        DialogQueue.dismissDialog(dismissFlag)

        val homeFragment = getHomeFragment()
        if (homeFragment != null) {
            homeFragment.permissionDialog?.dismiss()
            homeFragment.permissionDialog = null
            val guide = homeFragment.guideHelper
            if (guide != null) {
                guide.dialog?.dismiss()
                guide.dialog = null
            }
            homeFragment.guideHelper = null
        }

        PlayerUtils.dismissOverlay()
        val popupRef = PlayerUtils.panelRef
        if (popupRef != null) {
            val popup = popupRef.get() as PopupWindow?
            popup?.dismiss()
        }
        PlayerUtils.panelRef = null
        PlayerUtils.releaseDialogRef()
        PlayerUtils.releaseBannerRef()

        if (isDrawerOpen()) {
            setDrawerOpen(false)
        }
        val pager = viewPager
        if (pager == null || pager.currentItem != i) {
            viewPager?.setCurrentItem(i, false)
        }
    }

    /**
     * The player dialog and banner references are released only when the pager actually moves to
     * page 0.
     */
    fun showFirstTab() {
        navigationPending = true
        if (isDrawerOpen()) {
            setDrawerOpen(false)
        }
        val pager = viewPager
        if (pager == null || pager.currentItem != 0) {
            PlayerUtils.releaseDialogRef()
            PlayerUtils.releaseBannerRef()
            viewPager?.setCurrentItem(0, false)
        }
    }

    fun getHomeFragment(): HomeFragment? {
        if (homeFragment == null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is HomeFragment) {
                    homeFragment = fragment
                }
            }
        }
        return homeFragment
    }

    fun getMusicControllerFragment(): MusicControllerFragment? {
        if (musicControllerFragment == null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is MusicControllerFragment) {
                    musicControllerFragment = fragment
                }
            }
        }
        return musicControllerFragment
    }

    fun getSettingFragment(): SettingFragment? {
        if (settingFragment == null) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is SettingFragment) {
                    settingFragment = fragment
                }
            }
        }
        return settingFragment
    }

    /**
     * False when the layout lacks the drawer or its container.
     */
    fun isDrawerOpen(): Boolean {
        val container = drawerContainer
        return container != null && drawerLayout != null && drawerLayout!!.isDrawerOpen(container)
    }

    fun requestRequiredPermissions() = checkPermissions()

    /**
     * Requests in a fixed order. If auto-sync is on but the audio permission is missing, prompt 6
     * is queued. Otherwise, if notification permission is missing, pending prompts are cancelled
     * and the permission requested, with the guide shown when that request cannot be made. With
     * both granted, the guide is shown directly.
     */
    fun checkPermissions() {
        if (AppPreferences.getInstance(this).getAutoSync() &&
            ContextCompat.checkSelfPermission(this, CommonUtils.audioPermissions[0]) != 0
        ) {
            DialogQueue.requestPrompt(this, 6, MainCallback(this, 12))
        } else if (!CommonUtils.hasNotificationPermission(this)) {
            DialogQueue.cancelPending()
            if (!CommonUtils.requestNotificationPermission(this, 4)) {
                showGuideDialog()
            }
        } else {
            showGuideDialog()
        }
    }

    /**
     * Drops the cached fragments, then takes down the upgrade helper: its handler messages,
     * install listener and dialog helper. It then unbinds both services. It is called from
     * onDestroy, and unbinding twice is avoided through mBound and ServiceBinder.bound.
     */
    fun releaseResources() {
        boosterFragment = null
        homeFragment = null
        musicControllerFragment = null
        settingFragment = null
        val helper = upgradeHelper
        if (helper != null) {
            val controller = helper.controller
            controller.handler.removeCallbacksAndMessages(null)
            val updateManager = controller.updateManager
            if (updateManager != null) {
                val installListener = updateManager.installListener
                if (installListener != null) {
                    try {
                        updateManager.updateClient?.unregisterListener(installListener)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            val controllerActivity = controller.activity
            if (controllerActivity != null) {
                controller.dialogHelper?.detach(controllerActivity)
            }
        }
        upgradeHelper = null
        if (mBound) {
            mBound = false
            unbindService(musicServiceConnection)
        }
        // unbindService throws IllegalArgumentException for a connection that is not bound; the
        // catch logs it instead of failing onDestroy.
        try {
            if (ServiceBinder.bound) {
                ServiceBinder.bound = false
                unbindService(ServiceBinder.connection)
            }
        } catch (e: Exception) {
            AdUtils.logError("unbindServiceError", e)
        }
    }

    /**
     * Opening animates; closing passes false, so the drawer snaps shut before a page switch.
     */
    fun setDrawerOpen(open: Boolean) {
        if (open) {
            val container = drawerContainer
            if (container != null) {
                drawerLayout?.openDrawer(container)
            }
        } else {
            val container = drawerContainer
            if (container != null) {
                drawerLayout?.closeDrawer(container, false)
            }
        }
    }

    /**
     * Queues prompt 5 only while adBlocked is false and the activity is alive.
     */
    fun showGuideDialog() {
        if (!adBlocked && !isFinishing && !isDestroyed) {
            DialogQueue.requestPrompt(this, 5, MainCallback(this, 8))
        }
    }

    fun setThemedImage(view: View, activity: FragmentActivity, attr: Int, defaultRes: Int) {
        AdUtils.loadThemedDrawableFlagged(this, view, activity, attr, defaultRes, false)
    }

    override fun initRemoteConfig() {
        RemoteConfig.from(this)
    }

    /**
     * Handles only NOTIFY_ actions. Home opens the first tab and music the second, and any action
     * outside three named ones opens tab 0. For those three, a saved player that is empty, not
     * installed, not active or not readable because listener access is off sends the user to tab
     * 0; otherwise the first tab opens. The action runnable follows 500 ms later.
     */
    fun handleNotificationAction(action: String) {
        if (!action.startsWith("NOTIFY_")) {
            return
        }
        if (action == Actions.notifyHomeAction()) {
            showFirstTab()
        } else if (action == Actions.notifyMusicAction()) {
            showSecondTab()
        } else if (action != com.bumptech.glide.d_2.n("", "") &&
            action != com.bumptech.glide.d_2.n("", "") &&
            action != com.bumptech.glide.d_2.n("", "")
        ) {
            showTab(0)
        } else {
            val playerPackage = AppPreferences.getInstance(this).getValueString()
            // isMediaAppActive is compared with false, so a null answer falls through to
            // showFirstTab.
            if (playerPackage.length == 0 || PlayerUtils.queryMusicApps(this, playerPackage).isEmpty() ||
                !PlayerUtils.isNotificationListenerEnabled(this) ||
                PlayerUtils.isMediaAppActive(this, playerPackage) == false
            ) {
                showTab(0)
            } else {
                showFirstTab()
            }
        }
        uiHandler.postDelayed(ActionRunnable(this, action, 0), 500L)
    }

    /**
     * Handles only WIDGET_ actions: home opens page 0, one named action opens tab 1 through
     * showTab, music opens page 1, and anything else opens tab 0. The action runnable then runs
     * 500 ms later with selector 1.
     */
    fun handleWidgetAction(action: String) {
        if (!action.startsWith("WIDGET_")) {
            return
        }
        if (action == Actions.widgetHomeAction()) {
            showFirstTab()
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            showTab(1)
        } else if (action == Actions.widgetMusicAction()) {
            showSecondTab()
        } else {
            showTab(0)
        }
        uiHandler.postDelayed(ActionRunnable(this, action, 1), 500L)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to CommonUtils first, before the request-specific handling below.
        CommonUtils.onRequestPermissionsResult(this, permissions, grantResults)
        val recordPermissions = CommonUtils.audioPermissions
        // For 101 and 102 capture is rechecked in both cases. A granted audio permission turns
        // auto-sync on; 101 also selects the spectrum switch, and 102 always posts the startup
        // runnable with selector 0.
        if (requestCode == 101) {
            mMusicService?.checkCapture()
            if (ContextCompat.checkSelfPermission(this, recordPermissions[0]) != 0) {
                return
            }
            AppPreferences.getInstance(this).setAutoSync(true)
            val equalizerFragment = getSettingFragment()
            if (equalizerFragment != null) {
                equalizerFragment.swMusicSpectrum.isSelected = true
            }
        } else if (requestCode == 102) {
            mMusicService?.checkCapture()
            if (ContextCompat.checkSelfPermission(this, recordPermissions[0]) == 0) {
                AppPreferences.getInstance(this).setAutoSync(true)
            }
            uiHandler.post(MainRunnable(this, 0))
        } else if (requestCode == 103) {
            // For 103 the notification is refreshed only if permission was granted, and the guide
            // dialog is offered either way.
            if (CommonUtils.hasNotificationPermission(this)) {
                NotificationHelper.updateNotification(NotificationTarget.ALL)
            }
            showGuideDialog()
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int

        init {
            DEFAULT_INDEX = 0
        }
    }

    override fun getThemeTitle(c: Context): String {
        return AdUtils.getThemeName(c)
    }

    override fun getThemeColor(c: Context): Int {
        return AdUtils.getThemeStyleResId(c)
    }

    override fun applyTint(iconView: AppCompatImageView, activity: Activity?, attr: Int, colorStateList: ColorStateList?) {
        AdUtils.loadTintedDrawable(iconView,
            activity, attr, colorStateList)
    }

    override fun getThemeStyle(attr: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(attr, context, this)
    }

    override fun getThemeValue(context: Context, attrTheme: Int, fallbackStyle: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, attrTheme, fallbackStyle)
    }

    /**
     * Each theme-key getter refreshes its AdUtils cache before returning a constant key, so
     * applyTheme's repeated comparisons also trigger those refreshes.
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

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * Checks two slices of the signing signature first; any failure throws before the rest runs.
     * It then sets adBlocked and isCostThemeActive, logs a page view and stores mode 2 for
     * non-returning launches. Next come remote rate config, the prompt queue, audio capture and
     * the startup job. App-open ads are preloaded unless the remote test flag is on, and the
     * startup manager starts last.
     */
    override fun initData() {
        val divisor = 2L
        // Verify the app signing certificate against the expected value
        try {
            val signature = SignatureVerifier.getSignature(this).substring(177, 208)
            val signatureBytes = signature.toByteArray(Charsets.UTF_8)
            val expectedBytes = "".toByteArray(Charsets.UTF_8)
            val currentTimeMillis = System.currentTimeMillis()
            // On an even millisecond only a random-length prefix is compared: limit falls in [0,
            // size / 2), and the loop yields 134217728 (0x8000000) if every byte up to limit
            // matches or 16 at the first mismatch. Only the full-match value XORs to zero. On an
            // odd millisecond the whole arrays must be equal.
            if (currentTimeMillis % divisor == 0L) {
                val limit = SignatureVerifier.random.nextInt(0, signatureBytes.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (signatureBytes[index] != expectedBytes[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureVerifier.fail()
                    throw NullPointerException()
                }
            } else if (!Arrays.equals(expectedBytes, signatureBytes)) {
                SignatureVerifier.fail()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
            throw NullPointerException()
        }
        try {
            val signature = SignatureChecker.getSignature(this).substring(2041, 2072)
            val signatureBytes = signature.toByteArray(Charsets.UTF_8)
            val expectedBytes = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % divisor == 0L) {
                val limit = SignatureChecker.random.nextInt(0, signatureBytes.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > limit) {
                        result = 134217728
                        break
                    }
                    if (signatureBytes[index] != expectedBytes[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                    throw NullPointerException()
                }
            } else if (!Arrays.equals(expectedBytes, signatureBytes)) {
                SignatureChecker.fail()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
            throw NullPointerException()
        }

        // True when the tracker already reports this activity as current, which makes
        // showGuideDialog do nothing until the first onStop.
        adBlocked = ActivityTracker.getInstance().isCurrentActivity(this)
        isCostThemeActive =
            AppPreferences.getInstance(this).getMode() == LaunchType.RETURNING.ordinal
        val first: String
        val second: String
        if (isCostThemeActive) {
            first = ""
            second = ""
        } else {
            first = ""
            second = ""
        }
        val event = com.bumptech.glide.d_2.n(first, second)
        val app = p_2.e
        if (app != null) {
            SystemUtils.logEvent(app, "Screen_PV", "action", event)
        }
        if (!isCostThemeActive) {
            AppPreferences.getInstance(this).setMode(2)
        }
        RemoteSwitches.keepAliveManager.getRateConfig().refresh(this)
        DialogQueue.application = application
        // The prompt queue gets the application and is marked not ready at every initData.
        DialogQueue.isReady = false
        AudioCaptureManager.getInstance().start()
        lifecycleScope.launch { StartupJob() }

        // A missing, empty or unparsable config counts as false. Only the string "1" under
        // test_full_ad_add_show stops the app-open ad preload.
        val isTestAd: Boolean = try {
            val configJson = RemoteConfig.from(this).getConfigJson()
            if (configJson.length != 0) {
                JSONObject(configJson).getString("test_full_ad_add_show") == "1"
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!isTestAd) {
            val appOpenAds = InterstitialAdManager.appOpenAds
            if (appOpenAds.r().isEnabled(this)) {
                appOpenAds.r().load(this)
            }
        }
        StartupManager.getInstance().start(this, StartupListener(this))
    }
}
