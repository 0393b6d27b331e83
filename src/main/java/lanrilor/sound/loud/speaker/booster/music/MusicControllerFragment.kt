/*
 * Shows a music controller card with title, artist, album art, play, previous, next and open-app
 * buttons for a media package the user picked and AppSettings stores. initView registers an audio
 * playback callback through PresetCache and a PlaybackReceiver in ReceiverManager's maps. Once
 * notification-listener access exists and a package is set, it creates the listener callback and
 * posts a SwitchTask. onButtonClick first checks that a package and listener access exist, then
 * turns button presses into media keys that dispatchMediaKey sends. The state fields are pushed to
 * the views by refreshUi, and onDestroyView undoes the registrations once the activity is no
 * longer tracked.
 */
package lanrilor.sound.loud.speaker.booster.music

import feedback.ItemClickAction
import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.RippleDrawable
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.p_2
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import app.media.util.AppUtils
import app.media.util.AppUtils2
import ui.base.BaseViewFragment
import app.volume.ui.ServiceConnectionImpl
import app.receiver.ReceiverManager
import app.receiver.ReceiverRecord
import androidx.constraintlayout.widget.ConstraintLayout
import strings.StringJoin as StringHelper
import androidx.core.content.ContextCompat
import app.settings.AppSettings
import handlers.PlaybackReceiver
import app.tasks.SwitchTask
import ads.util.AdUtils
import app.equalizer.EqMultiClickListener
import browser.MediaConnection as KeyDispatcher
import notification.ActivityTask
import androidx.core.app.NotificationManagerCompat
import playback.AudioPlaybackCallback
import app.ui.NotificationAccessHandler
import app.ui.FragmentBridge as NotificationListenerCallback
import app.ui.PresetCache
import app.ui.ViewClickListener
import app.prompt.PromptManager
import app.audio2.AdType
import app.audio2.VolumeHelper
import theme.ThemeConfig
import activitytracker.ActivityTracker
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService

class MusicControllerFragment : BaseViewFragment(), ThemeConfig {
    var controlsView: View? = null
    var playButton: AppCompatImageView? = null
    var previousButton: AppCompatImageView? = null
    var nextButton: AppCompatImageView? = null
    var albumArt: AppCompatImageView? = null
    var infoLayout: LinearLayout? = null
    var openAppButton: AppCompatImageView? = null
    var subtitleView: AppCompatTextView? = null
    var titleView: AppCompatTextView? = null
    /**
     * Play state read by refreshUi and onButtonClick: 1 or 2 selects the play button, 3 deselects
     * it and makes the play button send PLAY_PAUSE instead of PLAY.
     */
    var statusMode: Int = 0
    var titleText: String? = null
    var subtitleText: String? = null
    var albumBitmap: Bitmap? = null
    var serviceBound: Boolean = false
    var serviceConnection: ServiceConnectionImpl? = null
    var musicService: MusicControllerService? = null
    var notificationListener: NotificationListenerCallback? = null
    var keyDispatcher: KeyDispatcher? = null
    /**
     * Package of the chosen media app as read from AppSettings; an empty string means none is
     * chosen, and onResume clears it when queryMusicApps no longer finds it.
     */
    var mediaPackage: String = ""
    /**
     * Package for which useBroadcastKeys was last computed, so onResume only queries media button
     * receivers again when the package changes.
     */
    var lastMediaPackage: String? = null
    /**
     * True when the chosen package has media button receivers; dispatchMediaKey then sends its
     * fallback broadcasts to that package only.
     */
    var useBroadcastKeys: Boolean = false
    var playbackReceiver: PlaybackReceiver? = null
    var audioManager: AudioManager? = null
    /**
     * Holds the AudioManager in primary, the registered AudioPlaybackCallback in state, and in
     * changed whether that callback is currently registered.
     */
    var playbackMonitor: PresetCache? = null
    val intentAction: String = com.bumptech.glide.d_2.n("", "")
    /**
     * Main-looper handler used as the playback callback's handler and to post SwitchTask and
     * ActivityTask after the current call returns.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let { activity ->
            if (!ActivityTracker.getInstance().activities.contains(activity)) {
                playbackReceiver?.let { receiver ->
                    val receiverManager = ReceiverManager.getInstance(activity)
                    // Drop the receiver's records and every per-action entry that points to it
                    synchronized(receiverManager.receivers) {
                        val records = receiverManager.receivers.remove(receiver)
                        if (records != null) {
                            // Each of this receiver's records is marked dead, then its entry is
                            // removed from every per-action list it was added to in initView.
                            for (i in records.size - 1 downTo 0) {
                                val record = records[i]
                                record.dead = true
                                for (j in 0 until record.filter.countActions()) {
                                    val action = record.filter.getAction(j)
                                    val actionRecords = receiverManager.actions[action]
                                    if (actionRecords != null) {
                                        // Scanning backwards lets removeAt(k) shift only entries
                                        // already checked, so no match is skipped.
                                        for (k in actionRecords.size - 1 downTo 0) {
                                            val actionRecord = actionRecords[k]
                                            if (actionRecord.receiver === receiver) {
                                                actionRecord.dead = true
                                                actionRecords.removeAt(k)
                                            }
                                        }
                                        // An action whose list is now empty is dropped, so actions
                                        // never maps to an empty list.
                                        if (actionRecords.size <= 0) {
                                            receiverManager.actions.remove(action)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    playbackReceiver = null
                }
                musicService?.let { service ->
                    service.releaseSessions()
                    musicService = null
                }
                notificationListener = null
                keyDispatcher?.let { dispatcher ->
                    dispatcher.release()
                    keyDispatcher = null
                }
                // Unbinding only when serviceBound avoids unbinding a connection that was never
                // bound; the connection and flag are reset together.
                if (serviceBound) {
                    serviceConnection?.let { connection ->
                        activity.unbindService(connection)
                        serviceConnection = null
                        serviceBound = false
                    }
                }
                playbackMonitor?.let { monitor ->
                    if (AppSettings.playbackCallbackSupported && monitor.changed) {
                        try {
                            val callback = monitor.state as AudioPlaybackCallback?
                            if (callback != null) {
                                val manager = monitor.primary as AudioManager?
                                manager?.unregisterAudioPlaybackCallback(callback)
                            }
                            monitor.state = null
                            monitor.changed = false
                        } catch (e: Exception) {
                            AdUtils.logError("AudioPlaybackCallback unregister", e)
                        }
                    }
                }
                // The monitor is dropped in every case, so the next initView builds and registers
                // a fresh PresetCache.
                playbackMonitor = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            mediaPackage = AppSettings.instance.get(context).getValueString()
            // A saved package that queryMusicApps no longer finds is erased from settings, and the
            // card is reset to the hint text with an empty subtitle, no art and a selected play
            // button.
            if (mediaPackage.isNotEmpty() && AppUtils.queryMusicApps(context, mediaPackage).isEmpty()) {
                mediaPackage = ""
                AppSettings.instance.get(context).setValueString("")
                statusMode = 0
                titleText = ""
                subtitleText = ""
                albumBitmap = null
                refreshUi()
                titleView?.text = context.getString(R.string.music_controller_hint)
                playButton?.isSelected = true
            }
            // Receivers are queried only on a change, for example from "" to a newly picked
            // package; on an unchanged package the earlier answer is kept.
            if (mediaPackage != lastMediaPackage) {
                useBroadcastKeys = !AppUtils.queryMediaButtonReceivers(context.packageManager, mediaPackage, ArrayList()).isEmpty()
            }
            lastMediaPackage = mediaPackage
            // Listener access granted after initView bailed out leaves notificationListener null,
            // so this runs initView again to finish setup.
            if (notificationListener == null && context.packageName in NotificationManagerCompat.getEnabledListenerPackages(context)) {
                initView(context)
            }
        }
    }

    override fun initView(context: Context) {
        val callbackSupported = AppSettings.playbackCallbackSupported
        var monitor: PresetCache? = playbackMonitor
        // The monitor is created only when the playback callback API is supported; otherwise
        // playbackMonitor stays null and the block below is skipped.
        if (callbackSupported && monitor == null) {
            monitor = PresetCache(context)
        }
        monitor?.let { pMonitor ->
            val handler = mainHandler
            // changed guards against registering a second callback when initView runs again from
            // onResume.
            if (callbackSupported && !pMonitor.changed) {
                val manager = pMonitor.primary as AudioManager?
                if (manager != null) {
                    try {
                        val callback = AudioPlaybackCallback(pMonitor)
                        pMonitor.state = callback
                        manager.registerAudioPlaybackCallback(callback, handler)
                        // changed is set only after registration succeeds, so onDestroyView never
                        // tries to unregister a callback that failed to register.
                        pMonitor.changed = true
                        var playbackConfigs: List<AudioPlaybackConfiguration>? = null
                        if (callbackSupported) {
                            try {
                                playbackConfigs = manager.activePlaybackConfigurations
                            } catch (e: Exception) {
                                AdUtils.logError("getActivePlaybackConfigurations", e)
                                playbackConfigs = null
                            }
                        }
                        // The current configurations are passed in right away, so the monitor has
                        // a state before the first change arrives; null is passed when the query
                        // failed.
                        pMonitor.onActivePlaybackChanged(playbackConfigs)
                    } catch (e: Exception) {
                        AdUtils.logError("AudioPlaybackCallback register", e)
                        pMonitor.state = null
                    }
                }
            }
        }
        playbackMonitor = monitor
        try {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        } catch (e: Exception) {
            AdUtils.logError("getSystemService", e)
        }
        // A receiver kept from an earlier call is reused, so a repeat initView never creates a
        // second receiver.
        val receiver = playbackReceiver ?: PlaybackReceiver(this)
        playbackReceiver = receiver
        val filter = IntentFilter(intentAction)
        val receiverManager = ReceiverManager.getInstance(context)
        // Register the receiver under itself and under each action of the filter; a receiver kept
        // from an earlier call is registered already
        synchronized(receiverManager.receivers) {
            // return@synchronized leaves only this block; the package and listener setup below
            // still runs.
            if (receiverManager.receivers.containsKey(receiver)) return@synchronized
            val record = ReceiverRecord(filter, receiver)
            var records = receiverManager.receivers[receiver]
            if (records == null) {
                records = ArrayList(1)
                receiverManager.receivers[receiver] = records
            }
            records.add(record)
            for (i in 0 until filter.countActions()) {
                val action = filter.getAction(i)
                var actionRecords = receiverManager.actions[action]
                if (actionRecords == null) {
                    actionRecords = ArrayList(1)
                    receiverManager.actions[action] = actionRecords
                }
                actionRecords.add(record)
            }
        }
        // The package is read again here because initView runs both from the base fragment and
        // from onResume.
        mediaPackage = AppSettings.instance.get(context).getValueString()
        val listenerEnabled = AppUtils.isNotificationListenerEnabled(context)
        TextUtils.isEmpty(mediaPackage)
        // Without listener access setup stops with notificationListener still null, which lets
        // onResume call initView again later.
        if (!listenerEnabled) {
            return
        }
        // With no package chosen the listener callback is not created either; onButtonClick then
        // asks the user to pick an app.
        if (mediaPackage.isNotEmpty()) {
            notificationListener = NotificationListenerCallback(this)
            useBroadcastKeys = !AppUtils.queryMediaButtonReceivers(context.packageManager, mediaPackage, ArrayList()).isEmpty()
            lastMediaPackage = mediaPackage
            // SwitchTask is posted rather than run, so it runs on the main looper after initView
            // has returned.
            mainHandler.post(SwitchTask(19, context, this))
        }
    }

    override fun initData(activity: FragmentActivity) {
        p_2.z(activity)
        titleView = findView(R.id.tvTitle) as AppCompatTextView
        subtitleView = findView(R.id.tvArtist) as AppCompatTextView
        albumArt = findView(R.id.ivAlbum) as AppCompatImageView
        infoLayout = findView(R.id.music_layout_info) as LinearLayout
        controlsView = findView(R.id.ll_control)
        playButton = findView(R.id.btn_play) as AppCompatImageView
        // The play button starts selected, the same look refreshUi gives for states 1 and 2.
        playButton?.isSelected = true
        nextButton = findView(R.id.btn_next) as AppCompatImageView
        previousButton = findView(R.id.btn_prev) as AppCompatImageView
        val openViewBg = findView(R.id.cv_more) as CardView
        openAppButton = findView(R.id.btn_more) as AppCompatImageView
        // These views must exist in the layout, because the non-null assertions throw if any id is
        // missing; the indexes 0 to 4 tell ViewClickListener which view was clicked.
        AdUtils.setClickWithDelay(ViewClickListener(this, 0), controlsView!!)
        AdUtils.setClickWithDelay(ViewClickListener(this, 1), playButton!!)
        AdUtils.setClickWithDelay(ViewClickListener(this, 2), nextButton!!)
        AdUtils.setClickWithDelay(ViewClickListener(this, 3), previousButton!!)
        AdUtils.setClickWithDelay(ViewClickListener(this, 4), openAppButton!!)
        updateLayout(activity)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_music_controller

    fun updateLayout(context: Context) {
        // infoLayout is null until initData has bound the views, so calls made before that change
        // nothing.
        if (infoLayout == null) {
            return
        }
        // The cost5 theme moves the title and artist guidelines to 10% of the width and the info
        // block to 65% of the height; every other theme uses 4.8% and 78%.
        if (AdUtils.getThemeName(context) == getThemeCost5()) {
            val titleGuideline = findView<View>(R.id.guide_title_start)
            (titleGuideline.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.horizontalBias = 0.1f
                titleGuideline.layoutParams = params
            }
            val artistGuideline = findView<View>(R.id.guide_artist_start)
            (artistGuideline.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.horizontalBias = 0.1f
                artistGuideline.layoutParams = params
            }
            infoLayout?.let { layout ->
                val params = layout.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.65f
                layout.layoutParams = params
            }
        } else {
            val titleGuideline = findView<View>(R.id.guide_title_start)
            (titleGuideline.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.horizontalBias = 0.048f
                titleGuideline.layoutParams = params
            }
            val artistGuideline = findView<View>(R.id.guide_artist_start)
            (artistGuideline.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.horizontalBias = 0.048f
                artistGuideline.layoutParams = params
            }
            infoLayout?.let { layout ->
                val params = layout.layoutParams as ConstraintLayout.LayoutParams
                params.verticalBias = 0.78f
                layout.layoutParams = params
            }
        }
        infoLayout?.let { layout ->
            AdUtils.loadThemedBackground(this, layout, activity, R.attr.style_music_info, R.drawable.ic_music_info_bg)
        }
        controlsView?.let { view ->
            AdUtils.loadThemedBackground(this, view, activity, R.attr.style_control_music_bg, R.drawable.music_controller_bg)
        }
        previousButton?.let { btn ->
            applyIconStyle(btn, activity, R.attr.style_rewind, R.drawable.ic_music_rewind)
        }
        nextButton?.let { btn ->
            applyIconStyle(btn, activity, R.attr.style_next, R.drawable.ic_music_next)
        }
        playButton?.let { btn ->
            applyIconStyle(btn, activity, R.attr.style_play, R.drawable.ic_music_play)
        }
        openAppButton?.let { btn ->
            applyIconStyle(btn, activity, R.attr.style_more, R.drawable.ic_music_next_all)
        }
        // The cost1 theme takes its play size from a different dimension; every other theme uses
        // the normal one.
        val playSize = if (AdUtils.getThemeName(context) == getThemeCost1())
            com.bumptech.glide.c_2.r(R.dimen.music_control_btn_play2_size, context)
        else
            com.bumptech.glide.c_2.r(R.dimen.music_control_btn_play_size, context)
        playSize.toString()
        val screenWidth = context.resources.displayMetrics.widthPixels * 1.0f
        // Scale the play button with the screen width relative to the card size
        val playRatio = (playSize * 1.0f / com.bumptech.glide.c_2.r(R.dimen.music_control_card_size, context) * screenWidth).toInt()
        playButton?.let { btn ->
            (btn.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.width = playRatio
                params.height = playRatio
                btn.layoutParams = params
            }
        }
        titleView?.let { view ->
            AdUtils.applyThemeTextColor(this, view, context, R.attr.isBigTheme, R.color.colorTextActive)
        }
        subtitleView?.let { view ->
            AdUtils.applyThemeTextColor(this, view, context, R.attr.isColorStyle, R.color.colorTextBlack)
        }
        if (p_2.z(context)) {
            nextButton?.scaleX = -1.0f
            previousButton?.scaleX = -1.0f
        } else {
            nextButton?.scaleX = 1.0f
            previousButton?.scaleX = 1.0f
        }
        // The cost4 theme uses a fixed ripple color; the others resolve style_btn_round_ripple and
        // use btn_round_ripple when the attribute is missing.
        val rippleList = if (AdUtils.getThemeName(context) == getThemeCost4()) {
            val color = R.color.btn_music_ripple
            ContextCompat.getColorStateList(context, color)
        } else {
            val color = AdUtils.resolveThemeAttrOrDefault(this, context, R.attr.style_btn_round_ripple, R.color.btn_round_ripple)
            ContextCompat.getColorStateList(context, color)
        }
        if (rippleList != null) {
            // Only buttons whose foreground is a RippleDrawable are recolored; any other
            // foreground, or a null view, is skipped by the safe cast.
            for (view in listOf(previousButton, nextButton, playButton, openAppButton)) {
                val rippleDrawable = view?.foreground as? RippleDrawable
                rippleDrawable?.setColor(rippleList)
            }
        }
    }

    /**
     * The ThemeConfig overrides below delegate to AdUtils; updateLayout compares getThemeName's
     * result with the fixed names that the getThemeCost methods return.
     */
    override fun applyTint(view: AppCompatImageView, activity: Activity, attr: Int, defaultTint: ColorStateList?) {
        AdUtils.loadTintedDrawable(view, activity, attr, defaultTint)
    }

    override fun getThemeStyle(styleAttr: Int, context: Context): Int {
        return AdUtils.resolveThemeResId(styleAttr, context, this)
    }

    override fun getThemeValue(context: Context, styleAttr: Int, default: Int): Int {
        return AdUtils.resolveThemeAttrOrDefault(this, context, styleAttr, default)
    }

    override fun getThemeColor(context: Context): Int {
        return AdUtils.getThemeStyleResId(context)
    }

    override fun getThemeTitle(context: Context): String {
        return AdUtils.getThemeName(context)
    }

    /**
     * Each theme-name getter calls its refresh method on AdUtils before returning its fixed name.
     */
    override fun getThemeFree1(): String {
        AdUtils.refreshThemeCache7()
        return "free1"
    }

    override fun getThemeFree2(): String {
        AdUtils.refreshThemeCache8()
        return "free2"
    }

    override fun getThemeDefault(): String {
        AdUtils.refreshThemeCache6()
        return "default"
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

    fun onButtonClick(view: View, isNotification: Boolean) {
        val activity = activity ?: return
        // When the field is empty it is reloaded from settings by also; only when the stored value
        // is empty too is the user asked to choose a music app.
        if (TextUtils.isEmpty(mediaPackage) && TextUtils.isEmpty(AppSettings.instance.get(activity).getValueString().also { mediaPackage = it })) {
            if (isNotification) {
                val event = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let {
                    Analytics.logEvent(it, "Main_Click", "action", event)
                }
            }
            // If queryMusicApps finds apps, the user picks from them through requestMediaAccess;
            // otherwise prompt 5 is shown with an ItemClickAction for this view.
            if (AppUtils.queryMusicApps(activity, com.bumptech.glide.d_2.n("", "")).isNotEmpty()) {
                requestMediaAccess(view, activity)
            } else {
                PromptManager.requestPrompt(activity, 5, ItemClickAction(activity, this, view, 1))
            }
            return
        }
        // Without a listener callback and without listener access no key can be sent, so the user
        // is sent to grant access first.
        if (notificationListener == null && activity.packageName !in NotificationManagerCompat.getEnabledListenerPackages(activity)) {
            if (isNotification) {
                val event = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let {
                    Analytics.logEvent(it, "Main_Click", "action", event)
                }
            }
            promptListenerAccess(activity)
            return
        }
        when {
            // The open-app button always launches the stored package with request code 5836; any
            // exception from the launch goes to NotificationAccessHandler in mode 0.
            view.id == R.id.btn_more -> {
                if (isNotification) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    p_2.e?.let {
                        Analytics.logEvent(it, "Main_Click", "action", event)
                    }
                }
                val listener = NotificationAccessHandler(activity, this, 0)
                try {
                    val packageName = AppSettings.instance.get(activity).getValueString()
                    val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
                    activity.startActivityForResult(launchIntent, 5836)
                } catch (e: Exception) {
                    listener.invoke(e)
                }
            }
            // Only an explicit false from isMediaAppActive matches; then any button launches the
            // media app instead of sending a key, and failures go to the handler in mode 1.
            AppUtils.isMediaAppActive(activity, mediaPackage) == false -> {
                val listener = NotificationAccessHandler(activity, this, 1)
                try {
                    val packageName = AppSettings.instance.get(activity).getValueString()
                    val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
                    activity.startActivityForResult(launchIntent, 5836)
                } catch (e: Exception) {
                    listener.invoke(e)
                }
            }
            // In state 3 the play button sends PLAY_PAUSE; in any other state it sends PLAY.
            view.id == R.id.btn_play && statusMode == 3 -> {
                if (isNotification) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    p_2.e?.let {
                        Analytics.logEvent(it, "Main_Click", "action", event)
                    }
                }
                dispatchMediaKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            }
            view.id == R.id.btn_play -> {
                if (isNotification) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    p_2.e?.let {
                        Analytics.logEvent(it, "Main_Click", "action", event)
                    }
                }
                dispatchMediaKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY)
            }
            view.id == R.id.btn_next -> {
                if (isNotification) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    p_2.e?.let {
                        Analytics.logEvent(it, "Main_Click", "action", event)
                    }
                }
                dispatchMediaKey(activity, KeyEvent.KEYCODE_MEDIA_NEXT)
            }
            view.id == R.id.btn_prev -> {
                if (isNotification) {
                    val event = com.bumptech.glide.d_2.n("", "")
                    p_2.e?.let {
                        Analytics.logEvent(it, "Main_Click", "action", event)
                    }
                }
                dispatchMediaKey(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            }
        }
    }

    fun handleAction(action: String, isNotification: Boolean) {
        context?.let { ctx ->
            if (!isNotification) {
                val packageName = AppSettings.instance.get(ctx).getValueString()
                if (packageName.isEmpty() || AppUtils.queryMusicApps(ctx, packageName).isEmpty() || !AppUtils.isNotificationListenerEnabled(ctx) || AppUtils.isMediaAppActive(ctx, packageName) == false) {
                    return
                }
            }
            when (action) {
                com.bumptech.glide.d_2.n("", "") -> {
                    playButton?.let { btn ->
                        val savedMode = AppUtils.clampToRange(AppSettings.instance.get(ctx).getScrollSpeed(), 3)
                        when (statusMode) {
                            3 -> {
                                val event = StringHelper.join("", "", "eventValue", StringBuilder().append(com.bumptech.glide.d_2.n("", "")).append(savedMode + 1))
                                p_2.e?.let {
                                    Analytics.logEvent(it, "Notification", "action", event)
                                }
                            }
                            2, 1 -> {
                                val event = StringHelper.join("", "", "eventValue", StringBuilder().append(com.bumptech.glide.d_2.n("", "")).append(savedMode + 1))
                                p_2.e?.let {
                                    Analytics.logEvent(it, "Notification", "action", event)
                                }
                            }
                        }
                        // Passing false means onButtonClick logs none of its Main_Click events for
                        // this press.
                        onButtonClick(btn, false)
                    }
                }
                com.bumptech.glide.d_2.n("", "") -> {
                    previousButton?.let { btn ->
                        val isMuted = VolumeHelper.getVolumeStatus(ctx) == 0
                        val savedMode = VolumeHelper.getStyleIndex(ctx)
                        if (isMuted) {
                            val event = StringHelper.join("", "", "eventValue", StringBuilder().append(com.bumptech.glide.d_2.n("", "")).append(savedMode + 1))
                            p_2.e?.let {
                                Analytics.logEvent(it, "Notification", "action", event)
                            }
                        }
                        onButtonClick(btn, false)
                    }
                }
                com.bumptech.glide.d_2.n("", "") -> {
                    nextButton?.let { btn ->
                        val isMuted = VolumeHelper.getVolumeStatus(ctx) == 0
                        val savedMode = VolumeHelper.getStyleIndex(ctx)
                        if (isMuted) {
                            val event = StringHelper.join("ak4DeHQ=", "", "eventValue", StringBuilder().append(com.bumptech.glide.d_2.n("", "")).append(savedMode + 1))
                            p_2.e?.let {
                                Analytics.logEvent(it, "Notification", "action", event)
                            }
                        }
                        onButtonClick(btn, false)
                    }
                }
            }
        }
    }

    fun dispatchMediaKey(activity: FragmentActivity, keyCode: Int) {
        var handled: Boolean
        // With an AudioManager a down event (action 0) and an up event (action 1) share one
        // timestamp; the key counts as handled unless dispatching throws.
        if (audioManager != null) {
            try {
                val now = SystemClock.uptimeMillis()
                val keyDown = KeyEvent(now, now, 0, keyCode, 0)
                val keyUp = KeyEvent(now, now, 1, keyCode, 0)
                audioManager?.dispatchMediaKeyEvent(keyDown)
                audioManager?.dispatchMediaKeyEvent(keyUp)
                handled = true
            } catch (e: Exception) {
                handled = false
            }
        } else {
            val service = musicService
            if (service == null) {
                // With neither AudioManager nor service, a missing dispatcher or a false result
                // both leave the key unhandled.
                handled = keyDispatcher?.dispatch(keyCode) == true
            } else {
                val controller = service.mediaController
                if (controller != null) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            // Playback state 3 is PlaybackState.STATE_PLAYING, so the toggle
                            // pauses while playing and plays in any other state, including no
                            // state.
                            if (controller.playbackState != null && service.mediaController!!.playbackState!!.state == 3) {
                                service.mediaController!!.transportControls.pause()
                            } else {
                                service.mediaController!!.transportControls.play()
                            }
                        }
                        KeyEvent.KEYCODE_MEDIA_NEXT -> controller.transportControls.skipToNext()
                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> controller.transportControls.skipToPrevious()
                    }
                    // Any key reaching a present controller counts as handled, so no broadcast
                    // fallback follows.
                    handled = true
                } else {
                    // Without a media controller the service's fallback handler gets the key, and
                    // a missing handler counts as not handled.
                    handled = service.fallbackHandler?.dispatch(keyCode) == true
                }
            }
        }
        // Fall back to media button broadcasts when no controller handled the key
        if (!handled) {
            // When the chosen package has media button receivers, the down and up broadcasts are
            // limited to it with setPackage.
            if (useBroadcastKeys) {
                val packageName = mediaPackage
                val now = SystemClock.uptimeMillis()
                val keyDownIntent = Intent(Intent.ACTION_MEDIA_BUTTON, null).apply {
                    putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(now, now, 0, keyCode, 0))
                    setPackage(packageName)
                }
                activity.sendOrderedBroadcast(keyDownIntent, null)
                val keyUpIntent = Intent(Intent.ACTION_MEDIA_BUTTON, null).apply {
                    putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(now, now, 1, keyCode, 0))
                    setPackage(packageName)
                }
                activity.sendOrderedBroadcast(keyUpIntent, null)
            } else {
                // The remote controller counts only when both the down and the up event are
                // accepted; otherwise broadcasts follow.
                var sentViaRemote = false
                musicService?.let { service ->
                    val remote = service.remoteController
                    if (remote != null) {
                        val downSent = remote.sendMediaKeyEvent(KeyEvent(0, keyCode))
                        val upSent = remote.sendMediaKeyEvent(KeyEvent(1, keyCode))
                        sentViaRemote = downSent && upSent
                    }
                }
                // These broadcasts name no package, so any ACTION_MEDIA_BUTTON receiver may get
                // them.
                if (!sentViaRemote) {
                    val now = SystemClock.uptimeMillis()
                    val keyDownIntent = Intent(Intent.ACTION_MEDIA_BUTTON, null).apply {
                        putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(now, now, 0, keyCode, 0))
                    }
                    activity.sendOrderedBroadcast(keyDownIntent, null)
                    val keyUpIntent = Intent(Intent.ACTION_MEDIA_BUTTON, null).apply {
                        putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(now, now, 1, keyCode, 0))
                    }
                    activity.sendOrderedBroadcast(keyUpIntent, null)
                }
            }
        }
    }

    fun promptListenerAccess(activity: Activity) {
        // With no music apps the user only sees a toast; otherwise ActivityTask is posted to the
        // main looper to run after this call.
        if (AppUtils.queryMusicApps(activity, null).isEmpty()) {
            getString(R.string.music_controller_sub_hint_btn_2).let { msg ->
                AppUtils2.showToastWithFlags(activity, 4, msg)
            }
            return
        }
        mainHandler.post(ActivityTask(activity, 1))
    }

    fun requestMediaAccess(view: View, activity: FragmentActivity) {
        // The found apps are passed to EqMultiClickListener, so the prompt offers the same list
        // that made it appear.
        val apps = AppUtils.queryMusicApps(activity, null)
        if (apps.isEmpty()) {
            getString(R.string.music_controller_sub_hint_btn_2).let { msg ->
                AppUtils2.showToastWithFlags(activity, 4, msg)
            }
            return
        }
        PromptManager.requestPrompt(activity, 5, EqMultiClickListener(activity, apps, this, view, 1))
    }

    fun refreshUi() {
        val activity = activity ?: return
        when {
            // The non-null assertion requires initData to have run; states other than 1, 2 and 3
            // leave the button's selection as it is.
            statusMode == 1 || statusMode == 2 -> playButton!!.isSelected = true
            statusMode == 3 -> playButton!!.isSelected = false
        }
        // The title changes only for a non-empty value that differs from the trimmed text shown,
        // so an empty title keeps the hint on screen.
        if (!titleText.isNullOrEmpty() && titleText != titleView?.text.toString().trim()) {
            titleView?.text = titleText
        }
        // The subtitle is set every time, so a null or empty subtitleText clears it.
        subtitleView?.text = subtitleText
        if (albumBitmap != null) {
            albumArt?.setImageBitmap(albumBitmap)
        } else {
            // Without a bitmap the album view gets the default ic_album drawable through
            // applyTint.
            albumArt?.let { view -> applyTint(view, activity, R.drawable.ic_album, null) }
        }
        // The notification is rebuilt only when the state or title differs from what VolumeHelper
        // last saw, and both are recorded first so repeat calls do nothing.
        if (VolumeHelper.pendingValue != statusMode || VolumeHelper.lastAction != titleText) {
            VolumeHelper.pendingValue = statusMode
            VolumeHelper.lastAction = titleText
            VolumeHelper.updateNotification(AdType.MUSIC)
        }
    }

    /**
     * Passes false as the last flag of loadThemedDrawableFlagged, unlike the tint path in
     * applyTint.
     */
    fun applyIconStyle(view: View, activity: FragmentActivity?, styleAttr: Int, default: Int) {
        AdUtils.loadThemedDrawableFlagged(this, view, activity, styleAttr, default, false)
    }
}
