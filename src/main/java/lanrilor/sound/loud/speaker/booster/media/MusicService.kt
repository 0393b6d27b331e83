/*
 * Runs as a bound, sticky foreground service that keeps an ongoing custom notification, owns the
 * audio visualizer and watches audio devices. onCreate builds a default-locale context and four
 * ThemeWidgetView variants inside a MediationParser, then posts the notification. It also
 * registers the device callback on the main looper and starts the equalizer job in the process
 * lifecycle scope. refreshNotification rebuilds the views, channel and notification from the
 * current setting, and onStartCommand calls it too. onDestroy clears the factory and tears down
 * the visualizer and device monitor, after which refreshNotification returns without effect.
 */
package lanrilor.sound.loud.speaker.booster.media

import ads.util.AdUtils
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioAttributes
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.widget.RemoteViews
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.equalizer.AudioVolumeManager
import app.equalizer.scheduleEqualizerBlock
import app.media.util.AppUtils
import app.settings.AppConstants
import app.settings.AppSettings
import app.volume.ui.VisualizerManager
import app.volume.ui.VisualizerTask
import app.media.LocalBinder
import app.widget.theme.ThemeWidgetView
import com.bumptech.glide.d_2
import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import helpers.MediationParser
import theme.ThemeConfig
import theme.ThemeConfigImpl
import lanrilor.sound.loud.speaker.booster.R
import java.util.Locale

class MusicService : Service(), ThemeConfig {

    /**
     * Every onBind returns this same LocalBinder, which is handed this service.
     */
    private val binder = LocalBinder(this)

    /**
     * This holds the context and the four widget views. It is null after onDestroy, and
     * refreshNotification does nothing while it is null.
     */
    private var viewFactory: MediationParser? = null
    /**
     * This is created on the first startVisualizer call and reused until onDestroy clears it.
     */
    var spectrumCapture: VisualizerManager? = null
    private var audioDeviceMonitor: AudioVolumeManager? = null

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        val locale = Locale.getDefault()
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        // The configuration is copied and given the default locale, so the widget views resolve
        // their resources in that locale.
        val localizedContext = createConfigurationContext(config)

        viewFactory = MediationParser().apply {
            context = localizedContext
            // Indexes 0 to 3 pair with defaultView, cost1View, cost2View and free1View, and
            // refreshNotification rebuilds them in the same pairing.
            defaultView = ThemeWidgetView(0, localizedContext, this)
            cost1View = ThemeWidgetView(1, localizedContext, this)
            cost2View = ThemeWidgetView(2, localizedContext, this)
            free1View = ThemeWidgetView(3, localizedContext, this)
        }

        // The foreground notification is posted as soon as the factory exists.
        refreshNotification(null)

        val deviceMonitor = AudioVolumeManager(application)
        audioDeviceMonitor = deviceMonitor
        // The Handler makes device callbacks run on the main thread, and onDestroy unregisters
        // them.
        deviceMonitor.audioManager?.registerAudioDeviceCallback(deviceMonitor.deviceCallback, Handler(Looper.getMainLooper()))
        // The job runs in the process-wide lifecycle scope rather than one tied to this service,
        // so onDestroy has to cancel it through levelJob.
        deviceMonitor.levelJob = ProcessLifecycleOwner.get().lifecycleScope.launch { deviceMonitor.scheduleEqualizerBlock() }
    }

    fun startVisualizer() {
        if (spectrumCapture == null) {
            spectrumCapture = VisualizerManager(application)
        }
        spectrumCapture?.startCapture()
    }

    fun stopVisualizer() {
        spectrumCapture?.let { manager ->
            manager.isCapturing()
            // schedule a delayed check once while playback is still reported
            if (!manager.pendingStop && manager.isCapturing()) {
                // pendingStop keeps checks from stacking: while it is true, further calls post
                // nothing. The VisualizerTask runs 200 ms later on the manager's handler, with
                // dataSeen reset to false beforehand.
                manager.pendingStop = true
                manager.dataSeen = false
                manager.handler.postDelayed(VisualizerTask(manager, 1), 200L)
            }
            // A held wake lock is released and dropped whether or not a check was scheduled.
            val wakeLock = manager.wakeLock
            if (wakeLock != null && wakeLock.isHeld) {
                manager.wakeLock?.release()
                manager.wakeLock = null
            }
        }
    }

    /** The names the main screen calls: start capture (if allowed), and the stop watchdog. */
    fun checkCapture() = startVisualizer()

    fun ensureController() = startVisualizer()

    fun refreshPlayback() = stopVisualizer()

    fun stopPlayer() = stopVisualizer()

    fun refreshNotification(locale: Locale?) {
        // The method returns before touching anything once onDestroy has cleared the factory.
        val notificationViewFactory = viewFactory ?: return

        // A non-null locale replaces the factory's context for this refresh and later ones, while
        // null keeps the current context.
        locale?.let {
            val localizedConfig = Configuration(resources.configuration)
            localizedConfig.setLocale(it)
            notificationViewFactory.context = createConfigurationContext(localizedConfig)
        }

        val currentContext = notificationViewFactory.context as Context

        currentContext.setTheme(AdUtils.getThemeStyleResId(currentContext))

        // Views are recreated on every refresh so that they bind to the current context and its
        // theme.
        notificationViewFactory.defaultView = ThemeWidgetView(0, currentContext, notificationViewFactory)
        notificationViewFactory.cost1View = ThemeWidgetView(1, currentContext, notificationViewFactory)
        notificationViewFactory.cost2View = ThemeWidgetView(2, currentContext, notificationViewFactory)
        notificationViewFactory.free1View = ThemeWidgetView(3, currentContext, notificationViewFactory)

        fun buildSmallView(): RemoteViews {
            // The clamped setting picks the collapsed layout: 1 uses cost1View, 2 uses cost2View,
            // and any other value, including 3, falls back to defaultView.
            val viewSize = AppUtils.clampToRange(AppSettings.holder.forContext(currentContext).getScrollSpeed(), 3)
            val widgetView = when (viewSize) {
                1 -> notificationViewFactory.cost1View as ThemeWidgetView
                2 -> notificationViewFactory.cost2View as ThemeWidgetView
                else -> notificationViewFactory.defaultView as ThemeWidgetView
            }
            return RemoteViews(currentContext.packageName, widgetView.getLayoutResId()).also {
                widgetView.onBind(it)
            }
        }

        fun buildExpandedView(): RemoteViews {
            val viewSize = AppUtils.clampToRange(AppSettings.holder.forContext(currentContext).getScrollSpeed(), 3)
            // Unlike the collapsed view, a value of 3 selects free1View here. getWidgetType
            // supplies the layout id and bindContent fills it.
            val widgetView = when (viewSize) {
                1 -> notificationViewFactory.cost1View as ThemeWidgetView
                2 -> notificationViewFactory.cost2View as ThemeWidgetView
                3 -> notificationViewFactory.free1View as ThemeWidgetView
                else -> notificationViewFactory.defaultView as ThemeWidgetView
            }
            return RemoteViews(currentContext.packageName, widgetView.getWidgetType()).also {
                widgetView.bindContent(it)
            }
        }

        fun buildChannel() {
            val channelId = d_2.n("", "")
            val toneUri: Uri = Settings.System.DEFAULT_NOTIFICATION_URI
            val cAttrs: AudioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT
            val channelName = currentContext.getString(R.string.app_name)
            val notificationMgr = currentContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Importance 5 is NotificationManager.IMPORTANCE_MAX. The channel is created on every
            // refresh, and the platform keeps one channel per id.
            val channel = NotificationChannel(channelId, channelName, 5)
            channel.description = null
            channel.group = null
            channel.setShowBadge(true)
            channel.setSound(toneUri, cAttrs)
            channel.enableLights(false)
            channel.lightColor = 0
            channel.vibrationPattern = null
            channel.enableVibration(false)
            notificationMgr.createNotificationChannel(channel)
        }

        fun configureNotification(builder: NotificationCompat.Builder) {
            builder.setContentTitle(currentContext.getString(R.string.app_name))
            builder.setWhen(System.currentTimeMillis())
            builder.setGroup(d_2.n("", ""))
            // Priority 2 is NotificationCompat.PRIORITY_MAX, the setting that older Android
            // versions use in place of channel importance.
            builder.priority = 2
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            // Silent mode, setOnlyAlertOnce, the null sound and vibration, and the zeroed lights
            // keep repeated refreshes from making sound, vibrating or blinking.
            builder.setSilent(true)

            builder.setCustomContentView(buildSmallView())
            builder.setCustomBigContentView(buildExpandedView())

            // No auto-cancel and the ongoing flag keep the notification from being dismissed by a
            // tap and mark it as ongoing.
            builder.setAutoCancel(false)
            builder.setOngoing(true)
            builder.setOnlyAlertOnce(true)

            builder.setSound(null)
            builder.setVibrate(null)
            builder.setLights(0, 0, 0)
        }

        fun applyCursor(builder: NotificationCompat.Builder) {
            val cursorValue = AppUtils.clampToRange(AppSettings.holder.forContext(currentContext).getScrollSpeed(), 3)
            // Only the value 2 gets the cost2 large icon, and every other value uses notify_large.
            val newIcon = if (cursorValue == 2) {
                R.drawable.notify_large_cost2
            } else {
                R.drawable.notify_large
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(currentContext.resources, newIcon))
        }

        buildChannel()

        val notificationBuilder = NotificationCompat.Builder(currentContext, d_2.n("", ""))
        configureNotification(notificationBuilder)

        applyCursor(notificationBuilder)

        // If setting the small icon throws, the error is logged and the application's own icon is
        // used instead.
        try {
            notificationBuilder.setSmallIcon(R.drawable.ic_music_note)
        } catch (ex: Exception) {
            AdUtils.logError("setSmallIcon", ex)

            val fallbackIcon = when {
                else -> currentContext.applicationInfo.icon
            }
            notificationBuilder.setSmallIcon(fallbackIcon)
        }

        try {

            val builtNotification = notificationBuilder.build()
            // Id 10 is reused on every refresh, so the posted notification is replaced rather than
            // duplicated. A failure to build it or go foreground is only printed, and the service
            // keeps running.
            startForeground(10, builtNotification)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the factory makes any later refreshNotification call return immediately.
        viewFactory = null

        spectrumCapture?.let {
            // Clearing the flag and removing every pending handler callback before release keeps
            // an already posted VisualizerTask from running afterwards.
            it.checkScheduled = false
            it.handler.removeCallbacksAndMessages(null)
            it.visualizerWrapper?.releaseVisualizer()
            it.visualizerWrapper = null
        }
        spectrumCapture = null

        audioDeviceMonitor?.let {
            it.levelJob?.cancel(null)
            it.levelJob = null
            it.volumeJob?.cancel(null)
            it.volumeJob = null
            // Exceptions from unregistering are ignored so that teardown still reaches the final
            // clear.
            try {
                it.audioManager?.unregisterAudioDeviceCallback(it.deviceCallback)
            } catch (e: Exception) {
            }
        }
        audioDeviceMonitor = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        refreshNotification(null)

        // START_STICKY asks the system to recreate the service after it is killed. The restart may
        // pass a null intent, which is accepted here because the intent is not read.
        return START_STICKY
    }
}
