/*
 * Runs the app's loading screen: initView registers a billing listener, logs a series of
 * settings-derived analytics events, runs launch and setup work and records an install time, then
 * initData picks the startup path. When the visible flag in AppSettings is set, that flag is
 * cleared and, for non-premium users with a positive delay, a splash interstitial is shown or
 * loaded while a progress bar animates and a SplashTask fires after the delay; otherwise a
 * SplashTask is posted after 500 ms. Later steps run as SplashTask variants on the main-thread
 * handler, through runWhenReady, onResume and, on devices matched by isSpecialVendorDevice,
 * scheduleNextStep once the window has focus. openMainScreen detaches the ad callback, drops all
 * pending handler work and starts either the promo screen or MainActivity.
 * PermissionHelper.lastRequestTime serves as a shared, strictly increasing clock for every
 * timestamp taken here.
 */
package lanrilor.sound.loud.speaker.booster.splash

import app.volume.ui.AdListenerEntry as SplashAdCallback
import adinit.AdSdk
import admanager.AdManagerHolder
import adrequest.AdRequestList
import adsettings.AdAccount
import adsources.AdUnitSource
import adsources.InterstitialSource
import adwork.AdWorkItem
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.session.p_2
import android.view.View
import android.widget.ProgressBar
import backupads.BackupSource
import ui.base.BaseActivity
import app.billing.BillingManager
import callback.SplashLaunchCallback
import clock.ServerTime
import com.bumptech.glide.d_2
import app.AppHelper
import app.prompt.RateConfig as AdConfig
import core.MemoryMonitor
import analytics.logEvent
import app.settings3.SettingsStore
import fallbackads.FallbackSource
import interstitial.InterstitialLoader
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import launch.LaunchTaskManager
import lists.ListUtils
import app.AppHelper as CountryUtils
import ltd.sd.decode.Decoder
import androidx.core.content.ContextCompat
import placement.AdPlacement
import app.permission.PrefsStore
import app.permission.PermissionHelper
import promo.PromoLauncher
import session.AnalyticsSession as SdkManager
import app.settings.AppSettings
import app.settings.AppConstants
import app.settings.UserStatus
import settingsui.SettingsBadge
import setup.LaunchCounter
import setup.SetupCallback
import setup.SetupClient
import splashad.SplashAdListener
import app.splash.tasks.SplashProgressListener as ProgressUpdateListener
import app.splash.tasks.SplashStartupHelper as SplashBillingListener
import app.splash.tasks.SplashTask
import ads.util.AdUtils as Utils
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.R

class SplashActivity : BaseActivity() {

    /**
     * Bound in initData; startFinalProgress reads progressAd.progress, so it must not run before
     * initData has assigned these views.
     */
    lateinit var adContainer: View
    lateinit var progressAd: ProgressBar

    /**
     * ValueAnimator spaces these ten values evenly over its duration, so with the default 10000 ms
     * delay the bar jumps to 60 in about 1111 ms and then creeps through the higher steps,
     * reaching 100 exactly when the fallback SplashTask fires.
     */
    val progressAnimator = ValueAnimator.ofInt(0, 60, 66, 74, 82, 90, 93, 95, 98, 100)
    /**
     * Every SplashTask is posted here, and onDestroy, openMainScreen and scheduleNextStep clear it
     * with removeCallbacksAndMessages(null), which cancels all pending tasks at once.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Added to the ad manager's listeners in initData and removed again in onDestroy and
     * openMainScreen so the manager does not keep calling into a finished screen.
     */
    val adCallback = SplashAdCallback(this, 2)
    val billingListener = SplashBillingListener(this)
    /**
     * First set at construction, then reset when the progress bar starts; startFinalProgress
     * measures the elapsed splash time from this value.
     */
    var startTimeMillis: Long

    init {
        // Timestamps taken this way never repeat and never go backwards
        var currentTimeMillis = System.currentTimeMillis()
        val lastTimestamp = PermissionHelper.lastRequestTime
        if (currentTimeMillis > lastTimestamp) {
            PermissionHelper.lastRequestTime = currentTimeMillis
        } else {
            // Example: if the shared value is 1000 and the clock also reads 1000, this instance
            // gets 1001 and the shared value becomes 1001.
            currentTimeMillis = 1L + lastTimestamp
            PermissionHelper.lastRequestTime = currentTimeMillis
        }
        startTimeMillis = currentTimeMillis
    }

    /**
     * Starts true, so a runWhenReady call made before any onPause runs its task immediately
     * instead of waiting for onResume.
     */
    override var resumed = true
    /**
     * Set by runWhenReady and consumed either directly on resume or, on special devices, by
     * scheduleNextStep once focus has been held long enough.
     */
    var pendingRunnable: SplashTask? = null
    /**
     * Saved in onSaveInstanceState; when it is true on resume or restore, the screen goes straight
     * to the main screen instead of waiting for further splash steps.
     */
    var isFullAdShowing = false
    var hasWindowFocus = false
    /**
     * Zero whenever the window has no focus; otherwise it holds the timestamp at which focus was
     * last gained.
     */
    var focusGainedMillis = 0L
    /**
     * Prevents a second start of the crash screen when the decoder check and a failing
     * super.onCreate both trigger.
     */
    var crashHandled = false

    override fun getLayoutRes() = R.layout.dialog_main_loading

    override fun initView() {
        val billingManager = BillingManager.get(this)
        val listeners = billingManager.listeners
        try {
            // The contains check keeps a recreated activity from adding the same listener twice;
            // any failure while editing the list is only logged.
            if (!listeners.contains(billingListener)) {
                listeners.add(billingListener)
            }
        } catch (e: Throwable) {
            Utils.logError("", e)
        }
        BillingManager.refresh(billingManager)
        AdConfig.getInstance().load(this)
        val visibleEnabled = AppSettings.get(this).getVisibleEnabled()
        // Each event below maps one setting to one of two labels; p_2.e is null-checked, so while
        // it is null the events are silently dropped.
        val screenLabel = visibleEnabled.let { if (it) d_2.n("", "") else d_2.n("", "") }
        p_2.e?.logEvent("Screen_PV", "action", screenLabel)
        val indexLabel = AppConstants.formatPosition(AppSettings.get(this).getPrimaryIndex())
        p_2.e?.logEvent("Sidebar", "action", indexLabel)
        val permissionLabel = AppSettings.get(this).getAutoSync().let {
            // The positive label needs both the setting and a granted first audio permission,
            // since checkSelfPermission returns 0 (PERMISSION_GRANTED) only when granted.
            if (it && ContextCompat.checkSelfPermission(this, PermissionHelper.audioPermissions[0]) == 0) d_2.n("", "") else d_2.n("", "")
        }
        p_2.e?.logEvent("Sidebar", "action", permissionLabel)
        val overlayLabel = AppSettings.get(this).getLockEnabled().let {
            if (it) {
                // Settings.canDrawOverlays is called through reflection; any exception, such as
                // the method being absent, is logged and counted as no overlay permission.
                val canDrawOverlays = try {
                    val parameterTypes = arrayOf<Class<*>>(Context::class.java)
                    Settings::class.java.getDeclaredMethod("canDrawOverlays", *parameterTypes)
                        .invoke(null, this) as Boolean
                } catch (e: Exception) {
                    Utils.logError("floatWindowPermissionCheck", e)
                    false
                }
                if (canDrawOverlays) d_2.n("", "") else d_2.n("", "")
            } else {
                d_2.n("", "")
            }
        }
        p_2.e?.logEvent("Sidebar", "action", overlayLabel)
        val themeLabel = AppSettings.get(this).getThemeName().let { if (it == "default") d_2.n("", "") else d_2.n("", "") }
        p_2.e?.logEvent("Themes", "action", themeLabel)
        val hideLabel = AppSettings.get(this).getHideEnabled().let { if (it) d_2.n("", "") else d_2.n("", "") }
        p_2.e?.logEvent("EQ_Click", "action", hideLabel)
        val sharingLabel = AppSettings.get(this).getSharingEnabled().let { if (it) d_2.n("", "") else d_2.n("", "") }
        p_2.e?.logEvent("EQ_Click", "action", sharingLabel)
        val overlayEnabledLabel = AppSettings.get(this).getOverlayEnabled().let { if (it) d_2.n("", "") else d_2.n("", "") }
        p_2.e?.logEvent("EQ_Click", "action", overlayEnabledLabel)
        if (AppSettings.get(this).getDarkMode()) {
            val darkModeLabel = d_2.n("", "")
            p_2.e?.logEvent("Sidebar", "action", darkModeLabel)
        } else {
            val darkModeLabel = d_2.n("", "")
            p_2.e?.logEvent("Sidebar", "action", darkModeLabel)
            // With dark mode off, the tile size is reset to 0 unless the launching intent's action
            // equals one of three actions; a null intent or action also resets it.
            if (intent?.action?.equals(d_2.n("", "")) != true
                && intent?.action?.equals(d_2.n("", "")) != true
                && intent?.action?.equals(d_2.n("", "")) != true) {
                AppSettings.get(this).setTileSize(0f)
            }
        }
        // The edge-lighting flag gates the permission check and both style events below, so none
        // of them is logged when it is off.
        val edgeEnabled = SettingsStore.manager.s(this).isFlagOne
        val edgeLabel = edgeEnabled.let { if (it) d_2.n("", "") else d_2.n("", "") }
        p_2.e?.logEvent("EdgeLighting", "action", edgeLabel)
        if (edgeEnabled) {
            val canDrawOverlays = try {
                val parameterTypes = arrayOf<Class<*>>(Context::class.java)
                Settings::class.java.getDeclaredMethod("canDrawOverlays", *parameterTypes)
                    .invoke(null, this) as Boolean
            } catch (e: Exception) {
                Utils.logError("floatWindowPermissionCheck", e)
                false
            }
            if (canDrawOverlays) {
                val edgeModeLabel = SettingsStore.manager.s(this).isFlagTwo.let { if (it) d_2.n("", "") else d_2.n("", "") }
                p_2.e?.logEvent("EdgeLighting", "action", edgeModeLabel)
            }
        }
        if (edgeEnabled) {
            // Only the fourth name also compares the stored color list against a fixed three-entry
            // list to pick between two labels; any unlisted name falls to the else label.
            val styleLabel = when (SettingsStore.manager.s(this).selectedNameValue) {
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> {
                    if (SettingsStore.manager.s(this).colorList == ListUtils.fromArray(
                            arrayOf(
                                d_2.n("", ""),
                                d_2.n("", ""),
                                d_2.n("", "")
                            )
                        )
                    ) {
                        d_2.n("", "")
                    } else {
                        d_2.n("", "")
                    }
                }
                else -> d_2.n("", "")
            }
            p_2.e?.logEvent("EdgeLighting", "action", styleLabel)
            val effectLabel = when (SettingsStore.manager.s(this).title) {
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> d_2.n("", "")
                d_2.n("", "") -> d_2.n("", "")
                else -> d_2.n("", "")
            }
            p_2.e?.logEvent("EdgeLighting", "action", effectLabel)
        }
        // Launch tasks run with a callback bound to this activity before the upgrade check and
        // setup client below.
        LaunchTaskManager.getInstance().run(this, SplashLaunchCallback(this))
        val upgradeClicked = PrefsStore.getDefault(this).getLong("key_upgrade_clicked", 0L)
        // A stored click value above 0 but below the current version code means the app was
        // updated after the click; for example a stored 41 with version code 42 is handled, while
        // 42 with 42 is not.
        if (upgradeClicked > 0L && upgradeClicked < AppHelper.versionCode(this)) {
            val updateLabel = d_2.n("", "")
            p_2.e?.logEvent("Update", "action", updateLabel)
            // PrefsStore.putLong takes the value first and the key second; resetting to 0 makes
            // this upgrade block run only once per click.
            PrefsStore.getDefault(this).putLong(0L, "key_upgrade_clicked")
            SettingsBadge.hasUpdate = false
            PrefsStore.getDefault(this).putBoolean("key_setting_dot", false)
            try {
                val sdkManager = SdkManager.getInstance()
                sdkManager.ensureInitialized()
                // Upgrade handling failures are caught and logged so they cannot stop the rest of
                // initView.
                sdkManager.component.value.getUpgradeHandler().onUpgraded(this)
            } catch (e: Exception) {
                Utils.logError("cbc", e)
            }
        }
        // The instance is obtained before the setup client runs
        SdkManager.getInstance()
        SetupClient().start(applicationContext, SetupCallback(0, this, this))
        SdkManager.getInstance()
        val appContext = applicationContext
        // The count only grows once it is already non-zero; a stored 0 stays 0 here, and 3 becomes
        // 4.
        if (LaunchCounter.get(appContext).launchCount() != 0) {
            LaunchCounter.get(appContext).updateLaunchCount(LaunchCounter.get(appContext).launchCount() + 1)
        }
        // Refreshed before ServerTime.currentTime is read for the install time below.
        ServerTime.refresh()
        val installPrefs = PrefsStore.open(this, d_2.n("", ""))
        val installTime = installPrefs.getLong(d_2.n("", ""), 0L)
        // The install time is written only once; later launches copy the stored value into
        // AppSettings.
        if (installTime != 0L) {
            AppSettings.get(this).installTime = installTime
        } else {
            // With the visible flag set the device clock is used; otherwise server time minus
            // seven days, for example 1,000,000,000 ms becomes 395,200,000 ms.
            val currentTimeMillis = if (visibleEnabled)
                System.currentTimeMillis()
            else
                ServerTime.currentTime() - TimeUnit.DAYS.toMillis(7L)
            installPrefs.putLong(currentTimeMillis, d_2.n("", ""))
            AppSettings.get(this).installTime = currentTimeMillis
        }
    }

    override fun initData() {
        // The views are looked up before either branch so that startFinalProgress can use
        // progressAd later.
        adContainer = findViewById(R.id.loading_content)
        progressAd = findViewById(R.id.pb_loading)
        if (AppSettings.get(this).getVisibleEnabled()) {
            val visibleSettings = AppSettings.get(this)
            // Clearing the flag both in memory and in preferences makes the next launch take the
            // short 500 ms path at the bottom.
            visibleSettings.visibleEnabled = false
            PrefsStore.getDefault(visibleSettings.context).putBoolean(AppSettings.visibleKey, false)
            val cacheSettings = AppSettings.get(this)
            val versionCode = AppHelper.versionCode(this)
            val settingsContext = cacheSettings.context
            // The first true flag wins: 5, then 15; with neither set the cache size becomes the
            // version code.
            val cacheSize = when {
                PrefsStore.getDefault(settingsContext).getBoolean(
                    d_2.n("", ""),
                    false
                ) -> 5L
                PrefsStore.getDefault(settingsContext).getBoolean(
                    d_2.n("", ""),
                    false
                ) -> 15L
                else -> versionCode
            }
            cacheSettings.cacheSize = cacheSize
            PrefsStore.getDefault(settingsContext).putLong(cacheSize, AppSettings.cacheSizeKey)
            val config = AdConfig.getInstance()
            // lsAlt holds seconds, so "3" gives 3000 ms; a non-numeric value is logged and falls
            // back to 10000 ms, and "0" or a negative value skips the ad path.
            val splashDelay = if (config.lsAlt.isNotEmpty()) {
                try {
                    config.lsAlt.toLong() * 1000L
                } catch (e: Exception) {
                    Utils.logError("glsalt", e)
                    10000L
                }
            } else {
                10000L
            }
            if (splashDelay > 0L && BillingManager.isPremium(BillingManager.get(this)).not()) {
                val adHolder = AdManagerHolder.holder
                adHolder.r().addListener(adCallback)
                val adManager = adHolder.r()
                if (BillingManager.isPremium(BillingManager.get(this))) {
                    adManager.finishSplash(this)
                } else {
                    adManager.activityRef = WeakReference(this)
                    // A load that already timed out or failed finishes the splash at once, yet the
                    // code below still runs afterwards.
                    if (adManager.isLoading && adManager.isLoadTimeout()) {
                        adManager.cancelTimeout()
                        adManager.finishSplash(this)
                    }
                    if (adManager.hasLoadFailed()) {
                        adManager.cancelTimeout()
                        adManager.finishSplash(this)
                    }
                    adManager.splashRequested = true
                    // A cached ad is shown immediately; an ad still loading is left to finish, and
                    // its timeout is cancelled.
                    if (adManager.isAdReady(this)) {
                        adManager.cancelTimeout();adManager.showAd()
                    } else {
                        if (adManager.isLoading) {
                            adManager.cancelTimeout()
                        } else {
                            var currentTimeMillis = System.currentTimeMillis()
                            val lastTimestamp = PermissionHelper.lastRequestTime
                            if (currentTimeMillis > lastTimestamp) {
                                PermissionHelper.lastRequestTime = currentTimeMillis
                            } else {
                                currentTimeMillis = lastTimestamp + 1L
                                PermissionHelper.lastRequestTime = currentTimeMillis
                            }
                            // The load start time comes from the same increasing clock as every
                            // other timestamp in this class.
                            adManager.loadStartTime = currentTimeMillis
                            val requestList = AdRequestList(SplashAdListener(adManager))
                            val accountId = AdAccount.of(this).accountId()
                            // Any country outside these six, including an unknown one, maps to -1
                            // and uses the default placement.
                            val countryIndex = when (CountryUtils.getCountryCode(this)) {
                                "DE" -> 0
                                "FR" -> 1
                                "GB" -> 2
                                "US" -> 3
                                "VE" -> 4
                                "ZA" -> 5
                                else -> -1
                            }
                            // Each supported country has its own placement and ad unit
                            val adList = when (countryIndex) {
                                // These three countries share one placement; only the default list
                                // passes a second AdUnitSource where the others pass null.
                                0,
                                1,
                                5 -> AppHelper.buildAdList(
                                    this,
                                    accountId,
                                    AdPlacement("I_Splash_ZA_DE_FR"),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    AdUnitSource("/YOUR_NETWORK_CODE/XBooster/YOUR_AD_UNIT_I_Splash_ZA_DE_FR_R", 4),
                                    null,
                                    FallbackSource("", 3),
                                    BackupSource("", 4)
                                )
                                2 -> AppHelper.buildAdList(
                                    this,
                                    accountId,
                                    AdPlacement("I_Splash_GB"),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    AdUnitSource("/YOUR_NETWORK_CODE/XBooster/YOUR_AD_UNIT_I_Splash_GB_R", 4),
                                    null,
                                    FallbackSource("", 3),
                                    BackupSource("", 4)
                                )
                                3 -> AppHelper.buildAdList(
                                    this,
                                    accountId,
                                    AdPlacement("I_Splash_US"),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    AdUnitSource("/YOUR_NETWORK_CODE/XBooster/YOUR_AD_UNIT_I_Splash_US_R", 4),
                                    null,
                                    FallbackSource("", 3),
                                    BackupSource("", 4)
                                )
                                4 -> AppHelper.buildAdList(
                                    this,
                                    accountId,
                                    AdPlacement("I_Splash_VE"),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    AdUnitSource("/YOUR_NETWORK_CODE/XBooster/YOUR_AD_UNIT_I_Splash_VE_R", 4),
                                    null,
                                    FallbackSource("", 3),
                                    BackupSource("", 4)
                                )
                                else -> AppHelper.buildAdList(
                                    this,
                                    accountId,
                                    AdPlacement("AD_INTERSTITIAL"),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    InterstitialSource("", 4),
                                    AdUnitSource("/YOUR_NETWORK_CODE/XBooster/YOUR_AD_UNIT_I_Splash_R", 4),
                                    AdUnitSource("", 4),
                                    FallbackSource("", 3),
                                    BackupSource("", 4)
                                )
                            }
                            requestList.addAll(adList)
                            adList.size
                            adManager.cancelTimeout()
                            // Marked as loading before the request starts, so a later check sees a
                            // load in progress and does not start a second one.
                            adManager.isLoading = true
                            val loader = InterstitialLoader(0)
                            loader.timeoutTask = AdWorkItem(loader, 10)
                            loader.activity = this
                            val appContext = applicationContext
                            loader.preload = true
                            val adListener = requestList.adListener
                            // The request list was built with a SplashAdListener at the top of
                            // this block, so neither check throws for the list built here.
                            if (adListener == null) {
                                throw IllegalArgumentException("InterstitialAD:requestList.getADListener() == null, please check.")
                            }
                            if (adListener !is SplashAdListener) {
                                throw IllegalArgumentException("InterstitialAD:requestList.getADListener() type error, please check.")
                            }
                            loader.requestIndex = 0
                            loader.listener = adListener
                            loader.requestList = requestList
                            // Under low memory the loader reports a failure with code 9 instead of
                            // requesting; otherwise it loads from request index 0.
                            if (MemoryMonitor.getInstance().isLowMemory(appContext)) {
                                loader.onLoadFailed(AdWorkItem("Free RAM Low, can't load ads.", 9))
                            } else {
                                loader.load(loader.nextRequest())
                            }
                            // Stored on the manager so it can show the ad when the load completes.
                            adManager.interstitialLoader = loader
                        }
                    }
                }
                // Fallback step: SplashTask 0 runs after splashDelay no matter what happens to the
                // ad.
                handler.postDelayed(SplashTask(this, 0), splashDelay)
                var currentTimeMillis = System.currentTimeMillis()
                val lastTimestamp = PermissionHelper.lastRequestTime
                if (currentTimeMillis > lastTimestamp) {
                    PermissionHelper.lastRequestTime = currentTimeMillis
                } else {
                    currentTimeMillis = lastTimestamp + 1L
                    PermissionHelper.lastRequestTime = currentTimeMillis
                }
                // Reset so startFinalProgress measures from the moment the bar appears rather than
                // from construction.
                startTimeMillis = currentTimeMillis
                adContainer.visibility = View.VISIBLE
                progressAd.visibility = View.VISIBLE
                progressAnimator.apply {
                    // The animation length equals splashDelay, so the bar reaches 100 exactly when
                    // the fallback task fires.
                    duration = splashDelay
                    addUpdateListener(ProgressUpdateListener(this@SplashActivity, 0))
                    start()
                }
            } else {
                // Premium users or a non-positive delay get a 500 ms step with no ad and no
                // progress bar.
                if (!isFinishing && !isDestroyed) {
                    handler.postDelayed(SplashTask(this, 1), 500L)
                }
            }
            try {
                // The widget update broadcast has no target component; any failure is logged and
                // ignored.
                val intent = Intent("android.appwidget.action.APPWIDGET_UPDATE")
                sendBroadcast(intent)
            } catch (ex: Exception) {
                Utils.logError("", ex)
            }
        } else if (isFinishing.not() && isDestroyed.not()) {
            // Launches where the visible flag is cleared skip all ad work and move on after 500
            // ms.
            handler.postDelayed(SplashTask(this, 2), 500L)
        }
    }

    override fun registerAdHelper() {
        AdSdk.loader.k(this)
    }

    override fun getRedirectActivity(): Activity? {
        // Returning this marks a relaunch that brought an existing task to the front; onDestroy
        // then skips its ad and handler cleanup.
        return if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            this
        } else null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isFullAdShowing = savedInstanceState.getBoolean("isFullAdShowing")
        // An activity rebuilt while a full-screen ad was up goes straight to the main screen and
        // closes.
        if (isFullAdShowing && !isFinishing && !isDestroyed) {
            isFullAdShowing = false
            openMainScreen(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the decoder is not loaded, the crash screen is started but onCreate still
        // continues; crashHandled keeps the catch block from starting it again.
        if (Decoder.loaded.not()) {
            crashHandled = true
            startActivity(Intent(this, EntranceCrashHandleActivity::class.java).apply {
                putExtra("", "")
                putExtra("", "XBooster Feedback")
            })
        }
        try {
            super.onCreate(savedInstanceState)
        } catch (ex: Exception) {
            // Any exception from the base onCreate finishes this activity, starting the crash
            // screen only if it was not already started.
            if (crashHandled.not()) {
                startActivity(Intent(this, EntranceCrashHandleActivity::class.java).apply {
                    putExtra("", "")
                    putExtra("", "XBooster Feedback")
                })
            }
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isFullAdShowing", isFullAdShowing)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a full-screen ad ends the splash here instead of waiting for pending
        // steps.
        if (isFullAdShowing && !isFinishing && !isDestroyed) {
            isFullAdShowing = false
            openMainScreen(this)
            finish()
        } else {
            resumed = true
            // On special devices the pending step waits for window focus through scheduleNextStep;
            // elsewhere it runs now and is cleared.
            if (isSpecialVendorDevice()) {
                scheduleNextStep()
            } else {
                if (resumed) {
                    pendingRunnable?.run()
                    pendingRunnable = null
                }
            }
        }
    }

    /**
     * Stores SplashTask 4 and runs it right away when resumed; if paused, it waits until onResume
     * handles it.
     */
    fun runWhenReady() {
        if (!isFinishing && !isDestroyed) {
            pendingRunnable = SplashTask(this, 4)
            if (isSpecialVendorDevice()) {
                scheduleNextStep()
            } else {
                if (resumed) {
                    pendingRunnable?.run()
                    pendingRunnable = null
                }
            }
        }
    }

    override fun onPause() {
        // Clearing the focus state means scheduleNextStep waits for a fresh focus gain after the
        // next resume.
        resumed = false
        hasWindowFocus = false
        focusGainedMillis = 0L
        super.onPause()
    }

    override fun onDestroy() {
        if (getRedirectActivity() != null) {
            super.onDestroy()
        } else {
            // Ad callback and pending tasks are only dropped when this is not a brought-to-front
            // relaunch.
            val adManager = AdManagerHolder.holder.r()
            adManager.listeners.remove(adCallback)
            handler.removeCallbacksAndMessages(null)
            super.onDestroy()
        }
    }

    fun openMainScreen(context: Context) {
        val adManager = AdManagerHolder.holder.r()
        adManager.listeners.remove(adCallback)
        // Clearing the handler also cancels the fallback SplashTask, so the main screen is opened
        // only once from this path.
        handler.removeCallbacksAndMessages(null)
        val config = AdConfig.getInstance()
        val adSdkLoader = AdSdk.loader
        adSdkLoader.k(context)
        // Both config values are re-read with their current value as the fallback, so a failed
        // read leaves them unchanged.
        config.isSic = Utils.readString("", config.isSic)
        val latestConfig = AdConfig.getInstance()
        adSdkLoader.k(context)
        latestConfig.isSni = Utils.readString("", latestConfig.isSni)
        latestConfig.isSni.equals("0")
        // Returning users never see the promo; others see it only when billing is available, the
        // user is not premium and isSni is not "0".
        val isOpen = if (AppSettings.get(context).getMode() == UserStatus.RETURNING.ordinal) {
            false
        } else {
            if (BillingManager.get(context).isAvailable && !BillingManager.isPremium(BillingManager.get(context))) {
                AdConfig.getInstance().isSni != "0"
            } else {
                false
            }
        }
        if (isOpen) {
            PromoLauncher.start(
                context, "New"
            )
        } else {
            // The main screen receives this activity's intent action; this method does not finish
            // the activity itself.
            val i = Intent(
                context,
                MainActivity::class.java
            ).setAction(intent?.action)
            context.startActivity(i)
        }
    }

    // Names SplashTask and AdDisplayTracker use for the steps above
    fun openNextPage(context: Context) = openMainScreen(context)

    fun launchMain(context: Context) = openMainScreen(context)

    fun proceed() = runWhenReady()

    /**
     * Other classes set this before showing a full-screen ad, so that the next onResume or state
     * restore goes to the main screen.
     */
    var isAdShown: Boolean
        get() = isFullAdShowing
        set(value) {
            isFullAdShowing = value
        }

    fun scheduleNextStep() {
        // All three must hold: resumed, window focused and a step pending; otherwise nothing is
        // scheduled.
        if (resumed && hasWindowFocus && pendingRunnable != null) {
            var currTime = System.currentTimeMillis()
            val lastTimestamp = PermissionHelper.lastRequestTime
            if (currTime > lastTimestamp) {
                PermissionHelper.lastRequestTime = currTime
            } else {
                currTime = 1L + lastTimestamp
                PermissionHelper.lastRequestTime = currTime
            }
            val delta = kotlin.math.abs(currTime - focusGainedMillis)
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            // One manufacturer waits 2500 ms after focus, all others 1000 ms.
            val delay = if ("vivo" == manufacturer)
                2500L
            else
                1000L
            // Only the remaining part of the wait is used; example: focus at 10000, now 10300,
            // wait 1000 gives 700 ms, and 1200 ms since focus gives 0.
            val needDelay = if (delta >= delay) 0L else (delay - delta)
            // Clearing first leaves exactly one SplashTask 3 pending, and this also drops any
            // fallback task posted earlier.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(SplashTask(this, 3), needDelay)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus is tracked only on special devices, since only they route pending steps through
        // scheduleNextStep.
        if (isSpecialVendorDevice()) {
            if (hasFocus) {
                hasWindowFocus = true
                var currentTimeMillis = System.currentTimeMillis()
                val lastTimestamp = PermissionHelper.lastRequestTime
                if (currentTimeMillis > lastTimestamp) {
                    PermissionHelper.lastRequestTime = currentTimeMillis
                } else {
                    currentTimeMillis = 1L + lastTimestamp
                    PermissionHelper.lastRequestTime = currentTimeMillis
                }
                focusGainedMillis = currentTimeMillis
                scheduleNextStep()
            } else {
                hasWindowFocus = false
                focusGainedMillis = 0L
            }
        }
    }

    companion object {

        @JvmStatic
        fun startFinalProgress(activity: SplashActivity): Long {
            var now = System.currentTimeMillis()
            val lastTimestamp = PermissionHelper.lastRequestTime
            if (now > lastTimestamp) {
                PermissionHelper.lastRequestTime = now
            } else {
                now = 1L + lastTimestamp
                PermissionHelper.lastRequestTime = now
            }
            val elapsed = now - activity.startTimeMillis
            // The splash lasts at least about 2200 ms from the bar's start; example: 500 ms
            // elapsed gives 1700 ms, 3000 ms elapsed gives 200 ms, and both formulas meet at 2000
            // ms.
            val finishDuration = if (elapsed >= 2000L) 200L else (2200L - elapsed)
            val progressAnimator = activity.progressAnimator
            return if (progressAnimator.isRunning) {
                progressAnimator.cancel()
                // The remaining bar is animated from its current progress to 100 with a separate
                // animator, because the main one was cancelled.
                ValueAnimator.ofInt(activity.progressAd.progress, 100).apply {
                    duration = finishDuration
                    addUpdateListener(ProgressUpdateListener(activity, 1))
                    start()
                }
                finishDuration + 80L
            } else {
                0L
            }
        }

        @JvmStatic
        fun nextDelay(activity: SplashActivity): Long = startFinalProgress(activity)

        @JvmStatic
        fun isSpecialVendorDevice(): Boolean {
            val sdk = Build.VERSION.SDK_INT
            if (sdk < Build.VERSION_CODES.R || sdk > Build.VERSION_CODES.S_V2) {
                return false
            }
            return when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
                "oppo", "vivo", "realme", "oneplus", "" -> true
                else -> false
            }
        }
    }
}
