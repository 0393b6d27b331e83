/*
 * Application class that sets up process-wide state before any screen runs and keeps some of it in
 * step with configuration changes. attachBaseContext passes the APK source and data directories to
 * DexInstaller before onCreate runs. onCreate then wires shared singletons in a fixed order:
 * runtime info, the ad application reference, startup config, first-open logging, activity
 * lifecycle callbacks, the cached theme name, and an analytics session whose container calls back
 * into an AdHolder. onConfigurationChanged keeps the last dark mode, locale and screen size in
 * fields and pushes notification or floating-ball updates only when one of them has changed. The
 * class also acts as the ViewModelStoreOwner, with a store that is created lazily.
 */
package lanrilor.sound.loud.speaker.booster.app

import app.settings.AppSettings
import app.volume.ui.FloatingBallManager
import activitytracker.ActivityLifecycleListener
import app.util.SelectorSupplier
import app.audio2.VolumeHelper
import app.audio2.AdType
import app.runtime.RuntimeState as RuntimeInfo
import ads.util.AdUtils
import app.ads4.AdHolder
import app.media.util.AppUtils2
import app.update.UpdateStore
import container.AnalyticsContainer
import kotlin.lazy
import kotlin.Pair
import theme.ThemeManager
import session.AnalyticsSession
import config.ConfigStore
import dexloader.DexInstaller
import startup.StartupConfig
import startup.StartupInit
import install.InstallInfoStore

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.support.v4.media.session.p_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import java.io.File
import java.util.Locale
import java.util.Objects

class XBoosterApplication : Application(), ViewModelStoreOwner {
    var darkMode: Boolean? = null

    var locale: Locale? = null

    var lastScreenWidth = 0

    var lastScreenHeight = 0

    /**
     * Built on the first read of viewModelStore, so the store does not exist until something asks
     * for it.
     */
    val viewModelStoreLazy = lazy(SelectorSupplier(0))

    override val viewModelStore: ViewModelStore get() {
        return viewModelStoreLazy.value as ViewModelStore
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Starts false, so if the night-mode check throws, the configuration is treated as light
        // mode.
        var isEnabled = false
        super.onConfigurationChanged(newConfig)

        // Night mode is reported in the UI_MODE_NIGHT bits
        try {
            // The mask 48 keeps only the night bits. For example, uiMode 33 gives 32 and turns
            // darkMode on, while uiMode 17 gives 16 and leaves it false.
            if (newConfig.uiMode and 48 == 32) {
                isEnabled = true
            }
        } catch (ae: Exception) {
        }
        val locale = newConfig.locales[0]
        Objects.toString(locale)
        // darkMode and locale start null, so the first configuration change always refreshes the
        // notification. After that, only a real change in night mode or in the first locale does.
        if (darkMode != isEnabled || this.locale != locale) {
            darkMode = isEnabled
            this.locale = locale
            VolumeHelper.updateNotification(AdType.ALL, locale)
        }

        // The size fields start at 0, so the first configuration with a non-zero size counts as a
        // resize. The ?.let skips the rest when getIfCreated returns null.
        if (lastScreenWidth != newConfig.screenWidthDp || lastScreenHeight != newConfig.screenHeightDp) {
            lastScreenWidth = newConfig.screenWidthDp
            lastScreenHeight = newConfig.screenHeightDp
            FloatingBallManager.instances.getIfCreated(this)?.let {
                // With the lock setting off, the resize time is cleared. With it on, the ball is
                // stamped with the current time, refreshed, and sent the new width and height pair
                // through sizeEvents.
                if (!AppSettings.provider.get(it.context).getLockEnabled()) {
                    it.lastResizeTime = 0L
                } else {
                    it.lastResizeTime =
                        System.currentTimeMillis()
                    it.refresh()
                    it.sizeEvents.post(Pair(lastScreenWidth, lastScreenHeight))
                }
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs the secondary dex files once per process
        if (!DexInstaller.isInstalled) {
            // Reading applicationInfo can throw at this stage. A RuntimeException there leaves
            // info null, and the install step is skipped.
            var info: ApplicationInfo? = null
            try {
                try {
                    info = applicationInfo
                } catch (th: RuntimeException) {
                }
                if (info != null) {
                    DexInstaller.install(
                        this,
                        File(info.sourceDir),
                        File(info.dataDir)
                    )
                }
            } catch (e: Exception) {
                // Any failure from install is rethrown with the original message attached, so
                // application start fails instead of going on without the dex files.
                throw RuntimeException("MultiDex installation failed (" + e.message + ").")
            }
        }
    }

    /**
     * Kept as a field so that one listener instance is registered in onCreate and stays referenced
     * for the life of the process.
     */
    val lifecycleCallbacks = ActivityLifecycleListener(this, 0)

    override fun onCreate() {
        super.onCreate()
        RuntimeInfo.current = com.bumptech.glide.d_2.v(this)
        AdUtils.application = this
        StartupConfig.getInstance().enabled = true
        // A timestamp of -1 or a count of 0 in the install record marks a first open. If reading
        // the record throws, the launch is treated as not first. The check runs before
        // StartupInit.run, and the first-open log runs after it.
        val check = try {
            InstallInfoStore.getInstance().getRecord().timestamp == -1L || InstallInfoStore.getInstance().getRecord().count == 0
        } catch (th: Throwable) {
            th.printStackTrace()
            false
        }
        StartupInit.run()
        if (check) {
            AppUtils2.logFirstOpen(this)
        }

        p_2.e = this
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // The theme name from settings is cached on ThemeManager once at startup.
        ThemeManager.getInstance().cachedName = AppSettings.provider.get(this).getThemeName()

        // The AdHolder becomes the analytics container's callback. The session receives its
        // context and container before UpdateStore.registry.init runs, and initialized is set only
        // after that init returns.
        val adHolder = AdHolder(this)
        val analyticsContainer = AnalyticsContainer()
        analyticsContainer.callback = adHolder
        val session = AnalyticsSession.getInstance()
        session.context = this
        session.container = analyticsContainer
        UpdateStore.registry.init(this)
        session.initialized = true
        ConfigStore.loader.load(this)
    }

}
