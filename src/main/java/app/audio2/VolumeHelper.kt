/*
 * Turns button actions from notifications and home-screen widgets into volume, booster, effect and
 * analytics changes, then pushes the new values back to widgets, the notification and the main
 * screen. handleAction is the entry point. An action with a (volume, boost) pair from
 * getGainForAction sets the system volume and then calls setBoosterPercent. Other actions step the
 * booster through changeBoosterBy, nudge bass boost or virtualizer through updateEffectLevels, or
 * call Analytics toggle or switchTo. Changes are saved to AppSettings before updateWidgets and
 * updateNotification run, so the displays read the new values. The object holds process-wide flags
 * and a lazily created VolumeController shared by isBlockedByVolume, applyVolumeAction and
 * handleAction.
 */
package app.audio2

import activitytracker.ActivityTracker
import app.consent.ConsentDialogs
import ads.util.AdUtils
import analytics.Analytics
import app.audio2.AdType as BoostType
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import app.billing.BillingManager
import app.equalizer.EqDataManager
import app.media.util.AppUtils
import app.prompt.VolumeController
import app.settings.AppConstants
import app.settings.AppSettings
import app.settings.UserStatus
import app.volume.ui.FloatingBallManager
import app.volume.ui.MainActivityStartupTask
import engine.BoostEngine
import lanrilor.sound.loud.speaker.booster.widget.BoosterWidgetProvider
import lanrilor.sound.loud.speaker.booster.widget.EqLargeWidgetProvider
import lanrilor.sound.loud.speaker.booster.widget.EqSmallWidgetProvider
import app.permission.PrefsStore
import kotlin.Pair
import java.util.Locale

/**
 * Xử lý các action từ notification buttons và widget buttons
 */
object VolumeHelper {
    /**
     * Created on first use from the AUDIO_SERVICE AudioManager and then reused. The methods here
     * create it if it is null and then dereference it with !!.
     */
    var volumeController: VolumeController? = null
    /**
     * Set true while handleAction changes the system volume. It is reset 500 ms later on the main
     * looper, or at once if that change throws.
     */
    var isAdjusting = false
    /**
     * Every setBoosterPercent call sets this to true, and nothing in this object clears it.
     */
    var boosterChanged = false
    var isBusy = false
    var isPending = false
    /**
     * Set true only when updateEffectLevels really changes a level. Nothing in this object clears
     * it.
     */
    var effectChanged = false

    var lastAction: String? = null

    /** A boost set outside the booster page (floating dialog): the page reloads it when shown. */
    var boosterSet = false

    /** The preset changed (AppHelper.switchTo) or the EQ was switched (applyState) since the last [update]. */
    var updatePending = false
    /**
     * Cleared together with updatePending by update, which refreshes the main screen when either
     * flag is set.
     */
    var switchPending = false

    var pendingValue: Int? = null

    /**
     * Build event label từ action + style information
     * Dùng để track event analytics
     *
     * Format: "[StyleNumber]Style_[ActionName]"
     * Ví dụ: "4Style_30"
     */
    fun buildEventLabel(context: Context, action: String): String {

    // Same computation as getStyleIndex. The result picks the numeric prefix of the label.
    val style = AppUtils.clampToRange(
        AppSettings.save(context).getScrollSpeed(),
        3
    )
    // Only style 0 puts a percent sign on the level labels. For the 30 level, style 0 gives
    // "1Style_30%" and style 2 gives "3Style_30".
    val derived = (style == 0)

        // Branches are checked in order and the first match wins. An action with no label returns
        // an empty string at once, with no style prefix.
        val baseLabel = when {
            action == com.bumptech.glide.d_2.n("", "") -> "Mute"
            action == com.bumptech.glide.d_2.n("", "") -> if (derived) "30%" else "30"
            action == com.bumptech.glide.d_2.n("", "") -> if (derived) "60%" else "60"
            action == com.bumptech.glide.d_2.n("", "") -> if (derived) "100%" else "100"
            action == com.bumptech.glide.d_2.n("", "") -> if (derived) "125%" else "125"
            action == com.bumptech.glide.d_2.n("", "") -> if (derived) "150%" else "150"
            action == com.bumptech.glide.d_2.n("", "") -> if (derived) "175%" else "175"
            action == com.bumptech.glide.d_2.n("", "") -> "Max"
            else -> return ""
        }

        // The prefix counts from one, so style 3 gives "4Style_" plus the label.
        return "${style + 1}Style_$baseLabel"
    }

    /**
     * Lấy style index hiện tại của notification (tối đa 3)
     *
     * @param context Application context
     */
    fun getStyleIndex(context: Context): Int {
        // Callers add 1 to this value when they build their analytics labels, matching the prefix
        // in buildEventLabel.
        return AppUtils.clampToRange(
            AppSettings.save(context).getScrollSpeed(),
            3
        )
    }

    /**
     * Kiểm tra action có phải một trong các action của music controller không
     */
    fun isPlayerAction(action: String): Boolean {
        // These are the same three comparisons handleAction uses to forward an action to the music
        // controller fragment.
        return action == com.bumptech.glide.d_2.n("", "") ||
            action == com.bumptech.glide.d_2.n("", "") ||
            action == com.bumptech.glide.d_2.n("", "")
    }

    /**
     * Gọi MainActivity để refresh UI
     */
    fun refreshActivityUi() {
        // Only the main activity found by ActivityTracker is refreshed. If there is none, nothing
        // happens.
        val cachedActivity = ActivityTracker.getInstance().findMainActivity() ?: return
        // The task is skipped when the activity is finishing, destroyed or in the background, so
        // nothing is run against a screen that is not shown.
        if (cachedActivity.isFinishing || cachedActivity.isDestroyed || !cachedActivity.isForeground) return

        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so callers on any thread reach the UI thread.
        cachedActivity.runOnUiThread(MainActivityStartupTask(cachedActivity, 3))
    }

    /**
     * Gọi MusicService để update notification
     *
     * @param change Chỉ update nếu style notification hiện tại nằm trong [change]
     */
    fun updateNotification(change: BoostType = BoostType.ALL, locale: Locale? = null) {
        // Any exception is logged through AdUtils.logError and swallowed, so a failed refresh
        // never reaches the caller.
        try {
            // The notification is reached through the main activity's music service. Without that
            // activity or its service, nothing is refreshed.
            val cachedActivity = ActivityTracker.getInstance().findMainActivity() ?: return
            if (cachedActivity.isFinishing || cachedActivity.isDestroyed) return

            val settings = AppSettings.save(cachedActivity)

            // Compares the raw saved style with change.styles, without the clamp used by
            // getStyleIndex. For example, updateEffectLevels passes BASS_BOOST, so only styles
            // listed there get refreshed.
            if (change.styles.contains(settings.getScrollSpeed())) {
                // locale is handed on unchanged, and it defaults to null.
                cachedActivity.mMusicService?.refreshNotification(locale)
            }
        } catch (e: Exception) {
            AdUtils.logError("updateNotification", e)
        }
    }

    /**
     * Gửi broadcast ACTION_APPWIDGET_UPDATE để update widget
     */
    fun updateWidgets(context: Context) {
        try {
            // Each of the three widget providers gets its own broadcast. The broadcast names the
            // provider as its component, so only that provider receives it.
            for (provider in arrayOf(BoosterWidgetProvider::class.java, EqSmallWidgetProvider::class.java, EqLargeWidgetProvider::class.java)) {
                val component = ComponentName(context, provider)
                // The extra carries that provider's current widget ids, read from AppWidgetManager
                // at the moment of the call.
                context.sendBroadcast(
                    Intent("android.appwidget.action.APPWIDGET_UPDATE").setComponent(component)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(component)))
            }
        } catch (e: Exception) {
            // A failure part way through the loop stops the remaining broadcasts and is only
            // logged.
            AdUtils.logError("", e)
        }
    }

    /**
     * Lấy gain values cho một action name
     *
     * @return (volume%, boost%) hoặc null nếu action không đúng
     */
    fun getGainForAction(action: String): Pair<Float, Float>? = when {
        // Each pair is (system volume percent, boost percent). Levels up to 100 change only the
        // volume and keep boost at 0. Higher levels keep the volume at 100 and put the rest into
        // boost, so the 150 level becomes (100, 50).
        action == com.bumptech.glide.d_2.n("", "") -> Pair(0f, 0f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(30f, 0f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(60f, 0f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(100f, 0f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(100f, 25f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(100f, 50f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(100f, 75f)
        action == com.bumptech.glide.d_2.n("", "") -> Pair(100f, 100f)
        else -> null
    }

    /**
     * Trả về 0 nếu lựa chọn đã lưu dùng được, nếu không trả về mã 1, 2 hoặc 3
     */
    fun getSelectionStatus(context: Context): Int {
        // Checks run in order and the first failure decides the code. So 1 (no saved app, or
        // queryMusicApps finds nothing for it) wins over 2 and 3.
        val selected = AppSettings.save(context).getValueString()
        if (selected.isEmpty() || AppUtils.queryMusicApps(context, selected).isEmpty()) {
            return 1
        }
        // Code 2 means the notification listener is not enabled for this app.
        if (!AppUtils.isNotificationListenerEnabled(context)) {
            return 2
        }
        // Code 3 is returned only when isMediaAppActive yields false for the saved app.
        if (AppUtils.isMediaAppActive(context, selected) == false) {
            return 3
        }
        return 0
    }

    /** [getSelectionStatus] under the name the widget receiver and the music page call. */
    fun getVolumeStatus(context: Context): Int = getSelectionStatus(context)

    /** [isPlayerAction] under the name the widget receiver calls. */
    fun isSpecialAction(action: String): Boolean = isPlayerAction(action)

    /**
     * Kiểm tra xem can apply action này không
     *
     * @return true nếu action có thể apply được
     */
    fun canApplyAction(context: Context, action: String): Boolean {
        // Every check must pass. The first failing one returns false, and the stored-product check
        // comes last.
        val settings = AppSettings.save(context)
        // Statuses are compared by UserStatus ordinal, so any status declared before RETURNING
        // blocks all actions.
        if (settings.getMode() < UserStatus.RETURNING.ordinal) {
            return false
        }

        // These two actions from AppConstants are refused whatever the other state is.
        if (action == AppConstants.excludedAction() || action == AppConstants.secondExcludedAction()) {
            return false
        }

        // Chỉ áp dụng cho Android 10+ (API 29+)
        if (Build.VERSION.SDK_INT > 28) {
            // On API 29 and above, the action is also refused when no activity is tracked or when
            // isBlockedByVolume says so.
            val activityTracker = ActivityTracker.getInstance()
            if (activityTracker.activities.isEmpty()) {
                return false
            }
            if (isBlockedByVolume(context, action)) {
                return false
            }
        }

        // Once all earlier checks pass, the result depends only on whether any stored product
        // reference exists.
        val refs = BillingManager.getStoredProducts(context)
        return BillingManager.hasAnyStoredProduct(refs)
    }

    /**
     * Kiểm tra action dựa vào mức boost và system volume hiện tại
     */
    fun isBlockedByVolume(context: Context, action: String): Boolean {
        val settings = AppSettings.save(context)

        // Without an AudioManager nothing is blocked.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return false

        // Shares the lazily created controller with applyVolumeAction and handleAction.
        if (volumeController == null) {
            volumeController = VolumeController(audioManager)
        }
        val controller = volumeController!!

        // For the step-up action, a boost already at 100 is blocked. Otherwise the target is boost
        // plus 10, capped at 100 (95 becomes 100), and the answer is what d_2.H returns for the
        // current volume level and that target.
        if (action == com.bumptech.glide.d_2.n("", "")) {
            val boost = settings.getTileSize()
            if (boost >= 100f) {
                return true
            }
            val nextBoost = boost + 10f
            val targetBoost = if (nextBoost > 100f) 100f else nextBoost
            return com.bumptech.glide.d_2.H(
                context,
                controller,
                VolumeController.lock.getVolumeInfo(context).getLevel(controller.getVolume()),
                targetBoost
            )
        }

        // For this action, the action is blocked only when boost is 0 and the system volume is
        // above 0. Every other case falls through to false.
        if (action == com.bumptech.glide.d_2.n("", "")) {
            if (settings.getTileSize() <= 0f && controller.getVolume() > 0) {
                return true
            }
        } else if (action == com.bumptech.glide.d_2.n("", "") && settings.getTileSize() <= 0f) {
            // With boost at 0, the answer comes from d_2.H with a boost target of 10.
            return com.bumptech.glide.d_2.H(
                context,
                controller,
                VolumeController.lock.getVolumeInfo(context).getLevel(controller.getVolume()),
                10f
            )
        }
        return false
    }

    /**
     * Thực hiện volume action
     *
     * @return true nếu thành công, false nếu lỗi
     */
    fun applyVolumeAction(context: Context, action: String): Boolean {
        // Returns false when there is no AudioManager or when the action has no gain mapping.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            ?: return false

        if (volumeController == null) {
            volumeController = VolumeController(audioManager)
        }

        return when {
            // Increase action: add 10% to current boost
            action == com.bumptech.glide.d_2.n("", "") -> {
                // Keeps the current system volume level and raises only the boost, capped at 100.
                // So 40 becomes 50 and 95 becomes 100.
                val systemVolume = VolumeController.lock.getVolumeInfo(context)
                val currentVolume = systemVolume.getLevel(volumeController!!.getVolume())
                val newBoost = AppSettings.save(context).getTileSize() + 10f
                com.bumptech.glide.d_2.H(context, volumeController!!, currentVolume, if (newBoost > 100f) 100f else newBoost)
            }
            else -> {
                // A mapped action passes its (volume, boost) pair straight through.
                val gains = getGainForAction(action) ?: return false
                com.bumptech.glide.d_2.H(context, volumeController!!, gains.first, gains.second)
            }
        }

    }

    /** Sends the saved boost percent to the engine. */
    fun applyBoost(context: Context) {
        // prepare runs before setGain, the same order setBoosterPercent uses. Only the saved value
        // is pushed, and nothing is saved or refreshed.
        val engine = BoostEngine.current
        engine.prepare()
        engine.setGain(AppSettings.save(context).getTileSize())
    }

    /** After an EQ change: widgets follow, and the main screen when a change is pending. */
    fun update(context: Context) {
        // Widgets are always updated. Both flags are cleared before the refresh, so one pending
        // change causes one refresh.
        updateWidgets(context)
        if (updatePending || switchPending) {
            updatePending = false
            switchPending = false
            refreshActivityUi()
        }
    }

    /**
     * Update booster amplification
     */
    fun setBoosterPercent(context: Context, percent: Float) {
        // Order matters: the engine gets the gain first, then the value is saved, and the widget
        // and notification refreshes that follow read the saved value.
        boosterChanged = true
        val engine = BoostEngine.current
        engine.prepare()
        engine.setGain(percent)
        // Stored as given. Clamping to 0..100 happens in callers such as changeBoosterBy, not
        // here.
        AppSettings.save(context).setTileSize(percent)

        // Only a positive boost calls setFirstRunDone. Setting 0 leaves that state alone.
        if (percent > 0f) {
            AppSettings.save(context).setFirstRunDone()
        }

        updateWidgets(context)
        // Refreshes the notification only for the styles listed in BOOSTER_PERCENT.
        updateNotification(BoostType.BOOSTER_PERCENT)

        // Update floating ball
        val floatingBall = FloatingBallManager.getIfCreated(context.applicationContext)
        // If getIfCreated returns null, the refresh is skipped.
        floatingBall?.refreshBoosterVolume()
    }

    /**
     * Change booster by delta amount
     */
    fun changeBoosterBy(context: Context, delta: Float) {
        // For example, 95 + 10 is clamped to 100. At 100, a further +10 stays 100 and returns
        // early, so there is no engine call, save or refresh.
        val current = AppSettings.save(context).getTileSize()
        val target = AppUtils.coerceIn(delta + current, 0f, 100f)
        if (target == current) {
            return
        }
        setBoosterPercent(context, target)
    }

    /**
     * Update bass boost / virtualizer level with delta amount
     */
    fun updateEffectLevels(context: Context, type: EffectType, delta: Float) {
        val settings = AppSettings.save(context)
        // Bass boost is kept in ratio and virtualizer in height, each clamped to 0..100 below.
        val current = when (type) {
            EffectType.BASS_BOOST -> settings.getRatio()
            EffectType.VIRTUALIZER -> settings.getHeight()
        }

        val level = AppUtils.coerceIn(delta + current, 0f, 100f)
        EqDataManager.getInstance(context)
        val enabled = EqDataManager.isEnabled(context)
        // Returns early only when the level is unchanged and the EQ is enabled. An unchanged level
        // with the EQ disabled still goes on to applyState.
        if (level == current && enabled) {
            return
        }
        if (level != current) {
            // Effects are created before a strength is set on them.
            val effects = ConsentDialogs.getController()
            effects.createEffects()

            val settingsContext = settings.context
            when (type) {
                EffectType.BASS_BOOST -> {
                    // The level goes to the settings field and also to PrefsStore under
                    // maxRatioKey.
                    settings.ratio = level
                    PrefsStore.getInstance(settingsContext).putFloat2(AppSettings.maxRatioKey, level)
                    effects.setBassBoostStrength(level)
                }
                EffectType.VIRTUALIZER -> {
                    settings.height = level
                    // Same double write as for bass boost, this time under maxHeightKey.
                    PrefsStore.getInstance(settingsContext).putFloat2(AppSettings.maxHeightKey, level)
                    effects.setVirtualizerStrength(level)
                }
            }
            effectChanged = true
        }

        // With the EQ disabled, applyState(context, true) runs instead of a notification refresh.
        if (!enabled) {
            Analytics.getInstance().applyState(context, true)
        } else {
            val change = when (type) {
                EffectType.BASS_BOOST -> BoostType.BASS_BOOST
                EffectType.VIRTUALIZER -> BoostType.VIRTUALIZER
            }
            updateNotification(change)
        }
    }

    /**
     * Trả về instance dùng chung của [SharedState], tạo mới nếu chưa có
     */
    fun getSharedState(): SharedState {
        // The fast path reads without a lock. The synchronized block on VolumeHelper checks again,
        // so callers that race on first use see one instance stored.
        val existing = SharedState.instance
        if (existing != null) {
            return existing
        }
        return synchronized(this) {
            SharedState.instance ?: SharedState().also { SharedState.instance = it }
        }
    }

    /**
     * Xử lý action từ các nút app
     * Nếu action có gain mapping thì set volume + boost, nếu không xử lý các action khác
     * @param action Tên action cần xử lý
     */
    fun handleAction(context: Context, action: String) {
        // Gain-mapped actions are handled first, then player actions, then the named buttons. An
        // action that matches nothing does nothing.
        val gains = getGainForAction(action)
        if (gains != null) {
            val leftVolume = gains.first
            val rightVolume = gains.second
            val appSettings = AppSettings.save(context)

            // Bỏ qua nếu volume không thay đổi
            if (appSettings.getScaleFactor() == leftVolume && appSettings.getTileSize() == rightVolume) {
                return
            }

            // The label is built before the volume changes, so it reflects the requested level.
            val actionName = buildEventLabel(context, action)

            // Each event in this method is logged only when p_2.e is not null.
            val trackerApp = p_2.e
            if (trackerApp != null) {
                Analytics.logEvent(
                    trackerApp, "Notification", "action", actionName)
            }

            try {
                isAdjusting = true

                if (volumeController == null) {
                    // This cast is not null-safe, unlike the others here. A missing audio service
                    // throws, and the catch below handles it.
                    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    volumeController = VolumeController(audioManager)
                }

                val volumeInfo = VolumeController.lock.getVolumeInfo(context.applicationContext)
                // The volume percent is turned into a level index through findLevelIndex on the
                // current volume info.
                val volumeIndex = volumeInfo.findLevelIndex(leftVolume)

                volumeController!!.setVolume(volumeIndex)

                // If the direct set did not land on the index, setVolumeSmoothly is tried with the
                // same index.
                if (volumeIndex != volumeController!!.getVolume()) {
                    volumeController!!.setVolumeSmoothly(volumeIndex)
                }

                // Saved so that the unchanged check above matches on the next press.
                appSettings.setScaleFactor(leftVolume)

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ isAdjusting = false }, 500)
            } catch (e: java.lang.Exception) {
                isAdjusting = false
                AdUtils.logError("adjustVolume", e)
            }

            // This sits outside the try, so the booster is set even when the volume change failed.
            setBoosterPercent(context, rightVolume)
            return
        }

        // Các action của music controller
        if (action == com.bumptech.glide.d_2.n("", "") ||
            action == com.bumptech.glide.d_2.n("", "") ||
            action == com.bumptech.glide.d_2.n("", "")) {
            // Player actions go to the music controller fragment with false. Nothing happens
            // without a main activity or fragment.
            val mainActivity = ActivityTracker.getInstance().findMainActivity()
            if (mainActivity != null) {
                val musicFragment = mainActivity.getMusicControllerFragment()
                musicFragment?.handleAction(action, false)
            }
            return
        }

        if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            // Notification and widget step buttons both move the booster by 10 through
            // changeBoosterBy, which clamps to 0..100 and ignores no-op steps.
            changeBoosterBy(context, 10f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            changeBoosterBy(context, -10f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Widget", "action", label)
            changeBoosterBy(context, 10f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Widget", "action", label)
            changeBoosterBy(context, -10f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            // Acts as a toggle between 0 and 10. A boost at 0 goes to 10, and any other value,
            // such as 60, goes to 0.
            if (AppSettings.save(context).getTileSize() == 0f) {
                val label = com.bumptech.glide.d_2.n("", "")
                val application = p_2.e
                if (application != null) Analytics.logEvent(application, "Widget", "action", label)
                setBoosterPercent(context, 10f)
            } else {
                val label = com.bumptech.glide.d_2.n("", "")
                val application = p_2.e
                if (application != null) Analytics.logEvent(application, "Widget", "action", label)
                setBoosterPercent(context, 0f)
            }
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            // The label is chosen from the overlay state before toggle runs, so it records the
            // state being left.
            if (AppSettings.save(context).getOverlayEnabled()) {
                val label = com.bumptech.glide.d_2.n("", "")
                val application = p_2.e
                if (application != null) Analytics.logEvent(application, "Widget", "action", label)
            } else {
                val label = com.bumptech.glide.d_2.n("", "")
                val application = p_2.e
                if (application != null) Analytics.logEvent(application, "Widget", "action", label)
            }

            Analytics.getInstance().toggle(context)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val overlayEnabled = AppSettings.save(context).getOverlayEnabled()
            val styleIndex = getStyleIndex(context)
            // Same rule: the visibility label comes from the overlay state before toggle.
            val visibilityLabel = if (!overlayEnabled) {
                com.bumptech.glide.d_2.n("", "")
            } else {
                com.bumptech.glide.d_2.n("", "4z8Pevoe")
            }
            val actionName = com.bumptech.glide.d_2.n("", "") + (styleIndex + 1) + com.bumptech.glide.d_2.n("", "") + visibilityLabel

            val application = p_2.e
            if (application != null) {
                Analytics.logEvent(application, "Notification", "action", actionName)
            }

            Analytics.getInstance().toggle(context)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            // Calls switchTo with -1 here and with 1 in the next branch.
            Analytics.getInstance().switchTo(-1, context)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            Analytics.getInstance().switchTo(1, context)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            // Bass boost and virtualizer buttons move in steps of 1 on the 0..100 scale, unlike
            // the booster's steps of 10.
            updateEffectLevels(context, EffectType.BASS_BOOST, 1f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            updateEffectLevels(context, EffectType.BASS_BOOST, -1f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            updateEffectLevels(context, EffectType.VIRTUALIZER, 1f)
        } else if (action == com.bumptech.glide.d_2.n("", "")) {
            val label = com.bumptech.glide.d_2.n("", "") + (getStyleIndex(context) + 1) + com.bumptech.glide.d_2.n("", "")
            val application = p_2.e
            if (application != null) Analytics.logEvent(application, "Notification", "action", label)
            updateEffectLevels(context, EffectType.VIRTUALIZER, -1f)
        }
    }

}
