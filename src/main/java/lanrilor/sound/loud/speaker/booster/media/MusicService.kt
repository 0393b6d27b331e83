package lanrilor.sound.loud.speaker.booster.media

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
import androidx.lifecycle.H_2
import androidx.lifecycle.S_2
import app.coroutine.CoroutineLauncher
import app.equalizer.AudioVolumeManager
import app.equalizer.ScheduleEqualizerBlock
import app.media.util.AppUtils
import app.settings.AppConstants
import app.settings.AppSettings
import app.volume.ui.VisualizerManager
import app.volume.ui.VisualizerTask
import app.widget.theme.MusicBinder
import app.widget.theme.ThemeWidgetView
import com.bumptech.glide.d_2
import helpers.ConsentDialogs
import helpers.MediationParser
import notification.AudioAttributesBuilder
import notification.ChannelConfigurator
import notification.NotificationBuilder
import notification.NotificationChannelHelper
import notification.NotificationListeners
import notification.NotificationStyle
import theme.ThemeConfig
import theme.ThemeConfigImpl
import lanrilor.sound.loud.speaker.booster.R
import java.util.Locale

class MusicService : Service(), ThemeConfig {

    private val binder = MusicBinder(this)

    private var viewFactory: MediationParser? = null
    private var wakeLockHolder: VisualizerManager? = null
    private var audioDeviceMonitor: AudioVolumeManager? = null

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        val locale = Locale.getDefault()
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        val localizedContext = createConfigurationContext(config)

        viewFactory = MediationParser(5).apply {
            context = localizedContext
            defaultView = ThemeWidgetView(0, localizedContext, this)
            cost1View = ThemeWidgetView(1, localizedContext, this)
            cost2View = ThemeWidgetView(2, localizedContext, this)
            free1View = ThemeWidgetView(3, localizedContext, this)
        }

        refreshNotification(null)

        val deviceMonitor = AudioVolumeManager(application)
        audioDeviceMonitor = deviceMonitor
        deviceMonitor.audioManager?.registerAudioDeviceCallback(deviceMonitor.deviceCallback, Handler(Looper.getMainLooper()))
        deviceMonitor.monitorJob = CoroutineLauncher.launch(S_2.e(H_2.i), null, ScheduleEqualizerBlock(deviceMonitor, null), 3)
    }

    fun startVisualizer() {
        if (wakeLockHolder == null) {
            wakeLockHolder = VisualizerManager(application)
        }
        wakeLockHolder?.acquire()
    }

    fun stopVisualizer() {
        wakeLockHolder?.let { manager ->
            manager.checkPlaying()
            // schedule a delayed check once while playback is still reported
            if (!manager.pending && manager.checkPlaying()) {
                manager.pending = true
                manager.cancelled = false
                manager.handler.postDelayed(VisualizerTask(manager, 1), 200L)
            }
            val wakeLock = manager.wakeLock
            if (wakeLock != null && wakeLock.isHeld) {
                manager.wakeLock?.release()
                manager.wakeLock = null
            }
        }
    }

    fun refreshNotification(locale: Locale?) {
        val notificationViewFactory = viewFactory ?: return

        locale?.let {
            val localizedConfig = Configuration(resources.configuration)
            localizedConfig.setLocale(it)
            notificationViewFactory.context = createConfigurationContext(localizedConfig)
        }

        val currentContext = notificationViewFactory.context as Context

        currentContext.setTheme(ThemeConfigImpl.getThemeStyleResId(currentContext))

        notificationViewFactory.defaultView = ThemeWidgetView(0, currentContext, notificationViewFactory)
        notificationViewFactory.cost1View = ThemeWidgetView(1, currentContext, notificationViewFactory)
        notificationViewFactory.cost2View = ThemeWidgetView(2, currentContext, notificationViewFactory)
        notificationViewFactory.free1View = ThemeWidgetView(3, currentContext, notificationViewFactory)

        fun buildSmallView(): RemoteViews {
            val viewSize = AppUtils.coerceInt(AppSettings.holder.forContext(currentContext).level(), 3)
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
            val viewSize = AppUtils.coerceInt(AppSettings.holder.forContext(currentContext).level(), 3)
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
            val notificationMgr = NotificationListeners(currentContext)

            val channel = NotificationChannelHelper.createChannel(channelId, channelName, 5)
            NotificationChannelHelper.setDescription(channel, null)
            NotificationChannelHelper.setGroup(channel, null)
            NotificationChannelHelper.setShowBadge(channel, true)
            NotificationChannelHelper.setSound(channel, toneUri, cAttrs)
            NotificationChannelHelper.enableLights(channel, false)
            NotificationChannelHelper.setLightColor(channel, 0)
            NotificationChannelHelper.setVibrationPattern(channel, null)
            NotificationChannelHelper.enableVibration(channel, false)
            ChannelConfigurator.createNotificationChannel(notificationMgr.manager, channel)
        }

        fun configureNotification(builder: NotificationBuilder, notificationObj: Notification) {
            builder.contentTitle = NotificationBuilder.limitCharSequenceLength(currentContext.getString(R.string.app_name))
            notificationObj.`when` = System.currentTimeMillis()
            builder.groupKey = d_2.n("", "")
            builder.priority = 2
            builder.setStyle(NotificationStyle(0))
            builder.silent = true

            builder.contentView = buildSmallView()
            builder.bigContentView = buildExpandedView()

            builder.setFlag(16, false)
            builder.setFlag(2, true)
            builder.setFlag(8, true)

            notificationObj.sound = null
            notificationObj.audioStreamType = -1
            notificationObj.audioAttributes = AudioAttributesBuilder.build(AudioAttributesBuilder.setUsage(AudioAttributesBuilder.setContentType(AudioAttributesBuilder.createBuilder(), 4), 5))
            notificationObj.vibrate = null
            notificationObj.ledARGB = 0
            notificationObj.ledOnMS = 0
            notificationObj.ledOffMS = 0
            notificationObj.flags = notificationObj.flags and Notification.FLAG_SHOW_LIGHTS.inv()
        }

        fun applyCursor(builder: NotificationBuilder) {
            val cursorValue = AppUtils.coerceInt(AppSettings.holder.forContext(currentContext).level(), 3)
            val newIcon = if (cursorValue == 2) {
                AppConstants.getPrimaryIcon()
            } else {
                AppConstants.getSecondaryIcon()
            }
            builder.largeIcon = ConsentDialogs.loadBitmap(currentContext, newIcon)
        }

        buildChannel()

        val notificationBuilder = NotificationBuilder(currentContext, d_2.n("", ""))
        val notificationObj = notificationBuilder.notification

        configureNotification(notificationBuilder, notificationObj)

        applyCursor(notificationBuilder)

        try {
            notificationObj.icon = R.drawable.ic_music_note
        } catch (ex: Exception) {
            ThemeConfigImpl.logError("setSmallIcon", ex)

            val fallbackIcon = when {
                else -> currentContext.applicationInfo.icon
            }
            notificationObj.icon = fallbackIcon
        }

        try {

            val builtNotification = notificationBuilder.build()
            startForeground(10, builtNotification)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onDestroy() {
        super.onDestroy()

        viewFactory = null

        wakeLockHolder?.let {
            it.listener = null
            it.handler.removeCallbacksAndMessages(null)
            it.visualizer?.release()
            it.visualizer = null
        }
        wakeLockHolder = null

        audioDeviceMonitor?.let {
            it.monitorJob?.cancel(null)
            it.monitorJob = null
            it.updateJob?.cancel(null)
            it.updateJob = null
            try {
                it.audioManager?.unregisterAudioDeviceCallback(it.deviceCallback)
            } catch (e: Exception) {
            }
        }
        audioDeviceMonitor = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        refreshNotification(null)

        return START_STICKY
    }
}
