/*
 * Keeps the app's settings in one process-wide object that reads each value from a PrefsStore
 * preference file on first use and then serves it from a nullable field. Getters share one shape:
 * a null field means the value has not been loaded, so the stored value (or a fixed default) is
 * read and cached. Setters update the field and write the store. A few setters also ask
 * AudioFunctionManager to re-evaluate the booster, the equalizer, or all core functions after the
 * write. Callers reach the object through the companion getInstance, its aliases, or the shared
 * SettingsLoader, and all preference key names are companion constants.
 */
package app.settings

import android.content.Context
import android.os.Build
import app.audio2.AudioFunctionManager
import app.audio2.BoosterFunction
import app.audio2.EqualizerFunction
import app.haptics.VibrateStrength
import com.bumptech.glide.d_2
import theme.ThemeManager
import app.permission.PrefsStore

/**
 * Keeps whatever context it is given. getInstance passes context.applicationContext, but
 * constructing this class directly keeps the caller's own context.
 */
class AppSettings(@JvmField val context: Context) {

    init {
        // Runs d_2.n every time an instance is constructed, before any getter can run.
        d_2.n("", "")
    }

    private var hideEnabled: Boolean? = null
    @JvmField var cacheSize: Long? = null
    @JvmField var visibleEnabled: Boolean? = null
    private var mode: Int? = null
    private var notifyEnabled: Boolean? = null
    private var vibrateEnabled: Boolean? = null
    @JvmField var colorScheme: VibrateStrength? = null
    private var autoSync: Boolean? = null
    @JvmField var darkMode: Boolean? = null
    private var lockEnabled: Boolean? = null
    @JvmField var scrollSpeed: Int? = null
    @JvmField var gridColumns: Int? = null
    @JvmField var badgeCount: Int? = null
    private var selection: Int? = null
    private var preview: Boolean? = null
    private var firstRunDone: Boolean? = null
    private var tutorialShown: Boolean? = null
    @JvmField var timestamp: Long? = null
    private var offset: Int? = null
    private var retentionDays: Int? = null
    private var primaryIndex: Int? = null
    @JvmField var tertiaryIndex: Int? = null
    @JvmField var secondaryIndex: Int? = null
    private var debugMode: Boolean? = null
    private var widthValue: Int? = null
    private var overlayEnabled: Boolean? = null
    private var tileSize: Float? = null
    private var scaleFactor: Float? = null
    @JvmField var ratio: Float? = null
    @JvmField var height: Float? = null
    private var columnCount: Int? = null
    private var groupId: Int? = null
    private var sharingEnabled: Boolean? = null
    private var sortEnabled: Boolean? = null
    @JvmField var themeName: String? = null
    private var valueString: String? = null
    private var pinned: Boolean? = null
    private var pausedOffset: Float? = null
    private var soundEnabled: Boolean? = null
    private var autoStartEnabled: Boolean? = null
    private var compactMode: Boolean? = null
    @JvmField var installTime: Long? = null
    private var lastOpenTime: Long? = null
    private var lastSyncTime: Long? = null
    private var ratingShown: Boolean? = null
    private var languageCode: String? = null
    private var animationsEnabled: Boolean? = null
    private var statusIconVisible: Boolean? = null
    private var lastVersionName: String? = null
    private var keepScreenOn: Boolean? = null
    private var launchCount: Int? = null
    private var widgetEnabled: Boolean? = null
    private var headsetPromptShown: Boolean? = null
    private var lockScreenEnabled: Boolean? = null
    private var surroundEnabled: Boolean? = null
    private var migrationDone: Boolean? = null
    private var reverbEnabled: Boolean? = null
    private var balanceEnabled: Boolean? = null
    private var limiterEnabled: Boolean? = null
    private var persistentNotification: Boolean? = null
    private var balanceLevel: Float? = null
    private var limiterLevel: Float? = null
    private var legacyLayout: Boolean? = null

    /**
     * Does a fresh PrefsStore.getPrefs lookup on every access, so this class never keeps its own
     * reference to the store.
     */
    private val prefs: PrefsStore
        get() = PrefsStore.getPrefs(context)

    fun getAutoSync(): Boolean {
        // The elvis operator binds looser than the call chain, so .also runs only on a cache miss.
        // The first call reads the store (default true) and fills autoSync. Later calls return the
        // field even if other code has changed the stored value since.
        return autoSync ?: prefs.getBoolean(autoSyncKey, true)
            .also { autoSync = it }
    }

    fun setAutoSync(enabled: Boolean) {
        // Sets the cache before the store, so later getAutoSync calls return the new value without
        // reading the store.
        autoSync = enabled
        prefs.putBoolean(autoSyncKey, enabled)
    }

    fun setFirstRunDone() {
        // Only ever sets true. The flag is cached and stored, and this class has no way to clear
        // it again.
        firstRunDone = true
        prefs.putBoolean(firstRunKey, true)
    }

    fun getCacheSize(): Long {
        // Defaults to 0 when the key is absent. Because cacheSize is public, a value a caller
        // assigned directly is returned here unchanged.
        return cacheSize ?: prefs.getLong(cacheSizeKey, 0L)
            .also { cacheSize = it }
    }

    fun getTimestamp(): Long {
        // resolveFloat also reads this on Android 10 and later, so the first getRatio or getHeight
        // call loads and caches the timestamp as well.
        return timestamp ?: prefs.getLong(timestampKey, 0L)
            .also { timestamp = it }
    }

    fun getValueString(): String {
        // When the key is absent the default is cached like any stored value, so later writes by
        // other code go unseen until valueString is cleared.
        return valueString ?: prefs.getString(valueStringKey, "")
            .also { valueString = it }
    }

    fun setValueString(value: String) {
        // Writes the store before the field, the reverse of most setters here. Once it returns,
        // both hold value.
        prefs.putString(valueStringKey, value)
        valueString = value
    }

    fun getVibrateEnabled(): Boolean {
        // Defaults to true when nothing is stored.
        return vibrateEnabled ?: prefs.getBoolean(vibrateKey, true)
            .also { vibrateEnabled = it }
    }

    fun getBadgeCount(): Int {
        // Defaults to 0. badgeCount is public, so a direct assignment bypasses the store.
        return badgeCount ?: prefs.getInt(badgeCountKey, 0)
            .also { badgeCount = it }
    }

    fun getOverlayEnabled(): Boolean {
        // Defaults to false when nothing is stored.
        return overlayEnabled ?: prefs.getBoolean(overlayKey, false)
            .also { overlayEnabled = it }
    }

    fun setOverlayEnabled(enabled: Boolean) {
        // After writing the flag, asks AudioFunctionManager to switch BoosterFunction according to
        // BoosterFunction.isEnabled(context). setSharingEnabled ends with the same call, so
        // changing either flag re-evaluates the booster.
        overlayEnabled = enabled
        prefs.putBoolean(overlayKey, enabled)
        AudioFunctionManager.getInstance()
            .manageCoreFunctionByState(context, BoosterFunction, BoosterFunction.isEnabled(context))
    }

    // Every accessor callers use (provider, logger, holder ...) gives the one instance.
    class SettingsLoader {
        fun get(context: Context): AppSettings = getInstance(context)
        fun obtain(context: Context): AppSettings = getInstance(context)
        fun forContext(context: Context): AppSettings = getInstance(context)
        /**
         * Delegates to the companion getInstance, so the first call through any loader method
         * creates the settings object.
         */
        fun getInstance(context: Context): AppSettings = AppSettings.getInstance(context)
        fun getSettings(context: Context): AppSettings = getInstance(context)

        /** The loaded instance, for callers without a context (the floating menu). */
        fun current(): AppSettings = checkNotNull(AppSettings.current) { "AppSettings not loaded yet" }
    }

    companion object {

        /**
         * Each key is computed once when the companion initialises. The matching getter and setter
         * use it as the preference name.
         */
        @JvmField val valueStringKey: String = d_2.n("", "")
        @JvmField val scaleFactorKey: String = d_2.n("", "")
        @JvmField val tileSizeKey: String = d_2.n("", "")
        @JvmField val vibrateKey: String = d_2.n("", "")
        @JvmField val modeKey: String = d_2.n("", "")
        @JvmField val notifyKey: String = d_2.n("", "")
        @JvmField val visibleKey: String = d_2.n("", "")
        @JvmField val colorSchemeKey: String = d_2.n("", "")
        @JvmField val autoSyncKey: String = d_2.n("", "")
        @JvmField val hideKey: String = d_2.n("", "")
        @JvmField val lockKey: String = d_2.n("", "")
        @JvmField val badgeCountKey: String = d_2.n("", "")
        @JvmField val primaryIndexKey: String = d_2.n("", "")
        @JvmField val soundKey: String = d_2.n("", "")
        @JvmField val secondaryIndexKey: String = d_2.n("", "")
        @JvmField val autoStartKey: String = d_2.n("", "")
        @JvmField val tertiaryIndexKey: String = d_2.n("", "")
        @JvmField val previewKey: String = d_2.n("", "")
        @JvmField val compactModeKey: String = d_2.n("", "")
        @JvmField val firstRunKey: String = d_2.n("", "")
        @JvmField val darkModeKey: String = d_2.n("", "")
        @JvmField val installTimeKey: String = d_2.n("", "")
        @JvmField val lastOpenTimeKey: String = d_2.n("", "")
        @JvmField val selectionKey: String = d_2.n("", "")
        @JvmField val cacheSizeKey: String = d_2.n("", "")
        @JvmField val lastSyncTimeKey: String = d_2.n("", "")
        @JvmField val retentionKey: String = d_2.n("", "")
        @JvmField val gridColumnsKey: String = d_2.n("", "")
        @JvmField val scrollSpeedKey: String = d_2.n("", "")
        @JvmField val widthKey: String = d_2.n("", "")
        @JvmField val layoutKey: String = d_2.n("", "")
        @JvmField val sortKey: String = d_2.n("", "")
        @JvmField val ratingShownKey: String = d_2.n("", "")
        @JvmField val languageKey: String = d_2.n("", "")
        @JvmField val migrationKey: String = d_2.n("", "")
        @JvmField val groupKey: String = d_2.n("", "")
        @JvmField val overlayKey: String = d_2.n("", "")
        @JvmField val animationsKey: String = d_2.n("", "")
        @JvmField val statusIconKey: String = d_2.n("", "")
        @JvmField val lastVersionKey: String = d_2.n("", "")
        @JvmField val presetKey: String = d_2.n("", "")
        @JvmField val ratioKey: String = d_2.n("", "")
        @JvmField val heightKey: String = d_2.n("", "")
        @JvmField val maxRatioKey: String = d_2.n("", "")
        @JvmField val maxHeightKey: String = d_2.n("", "")
        @JvmField val offsetKey: String = d_2.n("", "")
        @JvmField val keepScreenOnKey: String = d_2.n("", "")
        @JvmField val launchCountKey: String = d_2.n("", "")
        @JvmField val sharingKey: String = d_2.n("", "")
        @JvmField val debugKey: String = d_2.n("", "")
        @JvmField val themeKey: String = d_2.n("", "")
        @JvmField val timestampKey: String = d_2.n("", "")
        @JvmField val widgetKey: String = d_2.n("", "")
        @JvmField val headsetPromptKey: String = d_2.n("", "")
        @JvmField val lockScreenKey: String = d_2.n("", "")
        @JvmField val surroundKey: String = d_2.n("", "")
        @JvmField val tutorialKey: String = d_2.n("", "")
        @JvmField val reverbKey: String = d_2.n("", "")
        @JvmField val balanceKey: String = d_2.n("", "")
        @JvmField val limiterKey: String = d_2.n("", "")
        @JvmField val columnCountKey: String = d_2.n("", "")
        @JvmField val persistentNotificationKey: String = d_2.n("", "")
        @JvmField val balanceLevelKey: String = d_2.n("", "")
        @JvmField val limiterLevelKey: String = d_2.n("", "")
        @JvmField val pinnedKey: String = d_2.n("", "")
        @JvmField val pausedOffsetKey: String = d_2.n("", "")
        @JvmField val legacyLayoutKey: String = d_2.n("", "")

        /**
         * SDK_INT above P means API 29 or later. resolveFloat uses this to choose its default
         * rule.
         */
        @JvmField val isAndroidQOrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

        /**
         * Written once, under the lock in getInstance. It is volatile so that a thread taking the
         * unlocked fast path sees the stored instance.
         */
        @Volatile
        private var current: AppSettings? = null

        @JvmStatic
        fun getInstance(context: Context): AppSettings {
            // Double-checked locking: the unlocked read serves the common case, and the second
            // check inside synchronized stops two concurrent first callers from each building an
            // instance.
            return current ?: synchronized(this) {
                // Stores applicationContext so the singleton does not hold on to an activity or
                // service passed by the first caller.
                current ?: AppSettings(context.applicationContext)
                    .also { current = it }
            }
        }

        // Other names callers use for getInstance; all give the one instance.
        @JvmStatic
        fun get(context: Context): AppSettings = getInstance(context)

        @JvmStatic
        fun save(context: Context): AppSettings = getInstance(context)

        @JvmStatic
        fun updateConfigSync(context: Context): AppSettings = getInstance(context)

        @JvmStatic
        fun getSettings(context: Context): AppSettings = getInstance(context)

        /**
         * A single SettingsLoader object, and every field below refers to this same object.
         */
        @JvmField val provider: SettingsLoader = SettingsLoader()
        @JvmField val logger: SettingsLoader = provider
        @JvmField val holder: SettingsLoader = provider
        @JvmField val factory: SettingsLoader = provider
        @JvmField val instance: SettingsLoader = provider
        @JvmField val settingsLoader: SettingsLoader = provider
        @JvmField val eqStore: SettingsLoader = provider
        @JvmField val store: SettingsLoader = provider

        // DynamicsProcessing (10-band equalizer) needs API 28.
        @JvmField val newEqualizer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        // The new equalizer keeps gains in whole dB; the old one in millibels (EqualizerAdapter's
        // "integer gain" rows divide those by 100).
        @JvmField val useDecimalGain = newEqualizer
        // AudioManager.registerAudioPlaybackCallback needs API 26.
        @JvmField val playbackCallbackSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

        /**
         * Also computed once at companion initialisation. Several of these keys are read by the
         * getters near the end of the class.
         */
        @JvmField val KEY_OVERLAY_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_SHOW_LISTENER_GUIDE: String = d_2.n("", "")
        @JvmField val KEY_SHOW_GUIDE: String = d_2.n("", "")
        @JvmField val visualizerActiveKey: String = d_2.n("", "")
        @JvmField val KEY_EQ_ENABLED: String = d_2.n("", "")
        @JvmField val KEY_EQ_CUSTOM_DATA: String = d_2.n("", "")
        @JvmField val KEY_EQ_CUSTOM_DATA_BACKUP: String = d_2.n("", "")
        @JvmField val KEY_USE_CUSTOM_EQ: String = d_2.n("", "")
        @JvmField val KEY_EQ_MODEL_LIST: String = d_2.n("", "")
        @JvmField val KEY_EQ_LEGACY_MODEL_LIST: String = d_2.n("", "")
        @JvmField val KEY_EQ_SELECTED_INDEX: String = d_2.n("", "")
        @JvmField val KEY_DYNAMICS_CHECKED: String = d_2.n("", "")
        @JvmField val KEY_MID_LEVEL: String = d_2.n("", "")
        @JvmField val KEY_FLOAT_BALL_X: String = d_2.n("", "")
        @JvmField val KEY_FLOAT_BALL_Y: String = d_2.n("", "")
        @JvmField val KEY_GUIDE_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_SAVE_TIP_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_IAP_REGULAR_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_KEEP_ALIVE_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_KEEP_ALIVE_PROMPT_COUNT: String = d_2.n("", "")
        @JvmField val KEY_NOTIFICATION_PROMPT: String = d_2.n("", "")
        @JvmField val KEY_MIC_TIP_VISIBLE: String = d_2.n("", "")
        @JvmField val KEY_MIC_DIALOG_ENABLED: String = d_2.n("", "")
        @JvmField val KEY_KILL_APP: String = d_2.n("", "")
        @JvmField val KEY_LAST_RATE_TIME: String = d_2.n("", "")
        @JvmField val KEY_RATE_INTERVAL: String = d_2.n("", "")
        @JvmField val KEY_HAS_SHOWN_HELP_PREF1: String = d_2.n("", "")
        @JvmField val KEY_PRIMARY_GUIDE: String = d_2.n("", "")
        @JvmField val KEY_SPECTRUM_GUIDE: String = d_2.n("", "")
        @JvmField val KEY_PRIVACY_AGREED: String = d_2.n("", "")
        @JvmField val KEY_PERMISSION_ACCEPTED: String = d_2.n("", "")
        @JvmField val KEY_AUTO_SCROLL: String = d_2.n("", "")
        @JvmField val KEY_AUTO_SCROLL_ALLOWED: String = d_2.n("", "")
        @JvmField val KEY_SELECTED_TAB: String = d_2.n("", "")
        @JvmField val KEY_THEME_SCREEN_VISITED: String = d_2.n("", "")
        @JvmField val RATE_KEY: String = d_2.n("", "")
        @JvmField val KEY_VIDEO_PROMO_SEEN: String = d_2.n("", "")
        @JvmField val KEY_SETTING_BADGE_SEEN: String = d_2.n("", "")
        @JvmField val KEY_SETTING_EXTRA_BADGE_SEEN: String = d_2.n("", "")
        @JvmField val KEY_TAB_BADGE_SEEN: String = d_2.n("", "")
        @JvmField val KEY_TAB_BADGE_CLICKED: String = d_2.n("", "")
        @JvmField val KEY_PROMPTS_ENABLED: String = d_2.n("", "")
        @JvmField val KEY_LAST_PROMPT_TIME: String = d_2.n("", "")
        @JvmField val KEY_LAST_RESUME_TIME: String = d_2.n("", "")
        @JvmField val KEY_BATTERY_DIALOG_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_BATTERY_GUIDE_FORCED: String = d_2.n("", "")
        @JvmField val KEY_DRAWER_GUIDE_SHOWN: String = d_2.n("", "")
        @JvmField val KEY_EQUALIZER_BADGE_SEEN: String = d_2.n("", "")
        @JvmField val KEY_PERMISSION_REQUEST_COUNT: String = d_2.n("", "")
        @JvmField val promptCountKey: String = d_2.n("", "")
        // Key of the notification-style-screen-visited flag.
        @JvmField val unusedKeys1: String = d_2.n("", "")
    }

    fun getScaleFactor(): Float {
        // Defaults to 0.0 when nothing is stored.
        return scaleFactor ?: prefs.getFloat(scaleFactorKey, 0.0f)
            .also { scaleFactor = it }
    }

    fun setTileSize(size: Float) {
        prefs.putFloat(tileSizeKey, size)
        tileSize = size
        // The equalizer is turned on exactly when size is positive. For example, 0.0 or -1.0 turns
        // it off and 0.5 turns it on.
        AudioFunctionManager.getInstance()
            .manageCoreFunctionByState(context, EqualizerFunction, size > 0.0f)
    }

    fun setScaleFactor(factor: Float) {
        prefs.putFloat(scaleFactorKey, factor)
        scaleFactor = factor
        // factor is truncated to an Int for getAudioState, so 2.9 becomes 2 and 0.7 becomes 0.
        // Whether that state is audible becomes the flag passed to manageAllCoreFunctions.
        AudioFunctionManager.manageAllCoreFunctions(
            context,
            AudioFunctionManager.getInstance().getAudioState(context, volumeLevel = factor.toInt()).isAudible()
        )
    }

    fun getDebugMode(): Boolean {
        return debugMode ?: prefs.getBoolean(debugKey, false)
            .also { debugMode = it }
    }

    fun getTileSize(): Float {
        return tileSize ?: prefs.getFloat(tileSizeKey, 0.0f)
            .also { tileSize = it }
    }

    fun getColorScheme(): VibrateStrength {
        // The stored int is an ordinal into VibrateStrength.values(). The default 1 picks the
        // second constant, and a stored number outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        return colorScheme ?: VibrateStrength.values()[prefs.getInt(colorSchemeKey, 1)]
            .also { colorScheme = it }
    }

    fun getPrimaryIndex(): Int {
        return primaryIndex ?: prefs.getInt(primaryIndexKey, 0)
            .also { primaryIndex = it }
    }

    fun getSortEnabled(): Boolean {
        return sortEnabled ?: prefs.getBoolean(sortKey, false)
            .also { sortEnabled = it }
    }

    // Reads [key]; its default comes from [legacyKey], or is fixed depending on the platform and the stored timestamp.
    fun resolveFloat(value: Float?, legacyKey: String, key: String): Float {
        // A non-null value is the caller's cache and is returned untouched. Only null goes to the
        // store, and this method never caches anything itself.
        if (value == null) {
            val store = prefs
            val defaultValue: Float
            // On Android 10 and later, a timestamp above 44 makes the legacy key's value (50 if
            // absent) the default, and otherwise the default is plain 50. On older versions the
            // default is the legacy value, or 0 if absent.
            if (isAndroidQOrLater) {
                val stamp = getTimestamp()
                defaultValue = if (stamp > 44L) store.getFloat(legacyKey, 50.0f) else 50.0f
            } else {
                defaultValue = store.getFloat(legacyKey, 0.0f)
            }
            // The main key wins whenever it is present. For example, API 30 with timestamp 10 and
            // no main key gives 50. API 28 with legacy 12.5 and no main key gives 12.5.
            return store.getFloat(key, defaultValue)
        }
        return value
    }

    fun getRatio(): Float {
        // maxRatioKey is the key that is read, and ratioKey only supplies its default. The .also
        // wraps the whole call, so ratio is reassigned to itself even on a cache hit.
        return resolveFloat(
            ratio,
            ratioKey,
            maxRatioKey
        ).also { ratio = it }
    }

    fun getRetentionDays(): Int {
        // Defaults to 30 when nothing is stored.
        return retentionDays ?: prefs.getInt(retentionKey, 30)
            .also { retentionDays = it }
    }

    fun setLockEnabled(enabled: Boolean) {
        // Sets the cache first, then the store, as setAutoSync does.
        lockEnabled = enabled
        prefs.putBoolean(lockKey, enabled)
    }

    fun getNotifyEnabled(): Boolean {
        return notifyEnabled ?: prefs.getBoolean(notifyKey, true)
            .also { notifyEnabled = it }
    }

    fun getHideEnabled(): Boolean {
        return hideEnabled ?: prefs.getBoolean(hideKey, false)
            .also { hideEnabled = it }
    }

    fun getSelection(): Int {
        return selection ?: prefs.getInt(selectionKey, 0)
            .also { selection = it }
    }

    fun getHeight(): Float {
        // Same rule as getRatio: maxHeightKey is read, with heightKey supplying its default.
        return resolveFloat(
            height,
            heightKey,
            maxHeightKey
        ).also { height = it }
    }

    fun getLockEnabled(): Boolean {
        return lockEnabled ?: prefs.getBoolean(lockKey, false)
            .also { lockEnabled = it }
    }

    fun getTutorialShown(): Boolean {
        return tutorialShown ?: prefs.getBoolean(tutorialKey, false)
            .also { tutorialShown = it }
    }

    fun getWidthValue(): Int {
        return widthValue ?: prefs.getInt(widthKey, 0)
            .also { widthValue = it }
    }

    fun getPinned(): Boolean {
        return pinned ?: prefs.getBoolean(pinnedKey, false)
            .also { pinned = it }
    }

    fun setColumnCount(count: Int) {
        columnCount = count
        prefs.putInt(count, columnCountKey)
    }

    fun getSharingEnabled(): Boolean {
        return sharingEnabled ?: prefs.getBoolean(sharingKey, false)
            .also { sharingEnabled = it }
    }

    fun setMode(value: Int) {
        mode = value
        prefs.putInt(value, modeKey)
    }

    fun getGridColumns(): Int {
        return gridColumns ?: prefs.getInt(gridColumnsKey, 0)
            .also { gridColumns = it }
    }

    /**
     * On a cache miss, ThemeManager.getInstance() is called first. The returned name comes only
     * from themeKey, with "default" as the fallback.
     */
    fun getThemeName(): String {
        return themeName ?: prefs.let { store ->
            ThemeManager.getInstance()
            store.getString(themeKey, "default")
        }
            .also { themeName = it }
    }

    fun getPreview(): Boolean {
        return preview ?: prefs.getBoolean(previewKey, false)
            .also { preview = it }
    }

    fun getVisibleEnabled(): Boolean {
        return visibleEnabled ?: prefs.getBoolean(visibleKey, true)
            .also { visibleEnabled = it }
    }

    fun getSecondaryIndex(): Int {
        return secondaryIndex ?: prefs.getInt(secondaryIndexKey, 0)
            .also { secondaryIndex = it }
    }

    fun getScrollSpeed(): Int {
        return scrollSpeed ?: prefs.getInt(scrollSpeedKey, 0)
            .also { scrollSpeed = it }
    }

    fun getMode(): Int {
        // The default depends on layoutKey: true gives UserStatus.ALTERNATE's ordinal and false
        // gives STANDARD's. A stored modeKey overrides both, so once setMode has run the layout
        // flag no longer matters.
        return mode ?: run {
            val defaultMode = if (prefs.getBoolean(layoutKey, false)) {
                UserStatus.ALTERNATE.ordinal
            } else {
                UserStatus.STANDARD.ordinal
            }
            prefs.getInt(modeKey, defaultMode)
        }
            .also { mode = it }
    }

    fun getTertiaryIndex(): Int {
        return tertiaryIndex ?: prefs.getInt(tertiaryIndexKey, 0)
            .also { tertiaryIndex = it }
    }

    fun getDarkMode(): Boolean {
        return darkMode ?: prefs.getBoolean(darkModeKey, false)
            .also { darkMode = it }
    }

    fun getGroupId(): Int {
        return groupId ?: prefs.getInt(groupKey, 0)
            .also { groupId = it }
    }

    fun getOffset(): Int {
        return offset ?: prefs.getInt(offsetKey, 0)
            .also { offset = it }
    }

    fun getPausedOffset(): Float {
        // Defaults to 0.0 when nothing is stored.
        return pausedOffset ?: prefs.getFloat(pausedOffsetKey, 0.0f)
            .also { pausedOffset = it }
    }

    fun setSharingEnabled(enabled: Boolean) {
        sharingEnabled = enabled
        prefs.putBoolean(sharingKey, enabled)
        // Re-evaluates the booster exactly as setOverlayEnabled does, after the new flag is cached
        // and stored.
        AudioFunctionManager.getInstance()
            .manageCoreFunctionByState(context, BoosterFunction, BoosterFunction.isEnabled(context))
    }

    // Caches that callers fill from, and write back to, the preference file themselves.
    @JvmField var accepted: Boolean? = null
    @JvmField var adShown: Boolean? = null
    @JvmField var overlayShown: Boolean? = null
    @JvmField var showListenerGuide: Boolean? = null
    @JvmField var cachedShowGuide: Boolean? = null
    @JvmField var visualizerActive: Boolean? = null
    @JvmField var eqEnabled: Boolean? = null
    @JvmField var eqCustomData: String? = null
    @JvmField var useCustomEq: Boolean? = null
    @JvmField var eqModelListJson: String? = null
    @JvmField var eqSelectedIndex: Int? = null
    @JvmField var dynamicsChecked: Boolean? = null
    @JvmField var midLevel: Float? = null
    @JvmField var floatBallX: Float? = null
    @JvmField var floatBallY: Float? = null
    @JvmField var guideShown: Boolean? = null
    @JvmField var saveTipShown: Boolean? = null
    @JvmField var iapRegularShown: Boolean? = null
    @JvmField var keepAliveShown: Boolean? = null
    @JvmField var micTipVisible: Boolean? = null
    @JvmField var micDialogEnabled: Boolean? = null
    @JvmField var killRequested: Boolean? = null
    @JvmField var lastRateTime: Long? = null
    @JvmField var rateInterval: Int? = null
    @JvmField var notificationStyleVisited: Boolean? = null
    @JvmField var permissionGuideShown: Boolean? = null
    @JvmField var primaryGuideShown: Boolean? = null
    @JvmField var spectrumGuideShown: Boolean? = null
    @JvmField var privacyAgreed: Boolean? = null
    @JvmField var permissionAccepted: Boolean? = null
    @JvmField var promptCount: Int? = null
    @JvmField var rating: Int? = null
    @JvmField var selectedTab: Int? = null
    @JvmField var themeScreenVisited: Boolean? = null
    @JvmField var videoPromoSeen: Boolean? = null
    @JvmField var settingBadgeSeen: Boolean? = null
    @JvmField var settingExtraBadgeSeen: Boolean? = null
    @JvmField var tabBadgeSeen: Boolean? = null
    @JvmField var tabBadgeClicked: Boolean? = null
    @JvmField var promptsEnabled: Boolean? = null
    @JvmField var lastPromptTime: Long? = null
    @JvmField var lastResumeTime: Long? = null
    @JvmField var batteryDialogShown: Boolean? = null
    @JvmField var batteryGuideForced: Boolean? = null
    @JvmField var drawerGuideShown: Boolean? = null
    /**
     * These private caches can be filled only through the getters below.
     */
    private var equalizerBadgeSeen: Boolean? = null
    private var permissionRequestCount: Int? = null
    private var keepAlivePromptCount: Int? = null
    private var autoScrollEnabled: Boolean? = null
    private var autoScrollAllowed: Boolean? = null

    fun isEqEnabled(): Boolean {
        // Defaults to false. eqEnabled is public, so a direct assignment is returned here without
        // a store read.
        return eqEnabled ?: prefs.getBoolean(KEY_EQ_ENABLED, false)
            .also { eqEnabled = it }
    }

    fun setEqEnabled(enabled: Boolean) {
        eqEnabled = enabled
        prefs.putBoolean(KEY_EQ_ENABLED, enabled)
    }

    fun loadEqSelectedIndex(): Int {
        // Defaults to index 0 when nothing is stored.
        return eqSelectedIndex ?: prefs.getInt(KEY_EQ_SELECTED_INDEX, 0)
            .also { eqSelectedIndex = it }
    }

    fun setNotifyEnabled(enabled: Boolean) {
        notifyEnabled = enabled
        prefs.putBoolean(notifyKey, enabled)
    }

    fun setPermissionAccepted(value: Boolean) {
        // Updates the public cache and the store together, so later readers of either see the same
        // value.
        permissionAccepted = value
        prefs.putBoolean(KEY_PERMISSION_ACCEPTED, value)
    }

    fun setPromptCount(count: Int) {
        promptCount = count
        prefs.putInt(count, promptCountKey)
    }

    // The keep-alive prompt is wanted until it has been shown once.
    fun isKeepAliveEnabled(): Boolean {
        // Negates the stored shown flag: with nothing stored it returns true, and once
        // KEY_KEEP_ALIVE_SHOWN is true it returns false. keepAliveShown caches the raw flag, not
        // the negated result.
        return !(keepAliveShown ?: prefs.getBoolean(KEY_KEEP_ALIVE_SHOWN, false)
            .also { keepAliveShown = it })
    }

    /** One more keep-alive prompt shown at start (the start asks at most 3 times). */
    fun addKeepAlivePromptCount() {
        // Reads through the getter so the cache is filled from the store before incrementing. A
        // stored 2 becomes 3 in both the field and the store.
        val count = getKeepAlivePromptCount() + 1
        keepAlivePromptCount = count
        // Writes through PrefsStore.getInstance, unlike the prefs getter that the other setters
        // use.
        PrefsStore.getInstance(context).putInt(count, KEY_KEEP_ALIVE_PROMPT_COUNT)
    }

    fun getKeepAlivePromptCount(): Int {
        return keepAlivePromptCount ?: prefs.getInt(KEY_KEEP_ALIVE_PROMPT_COUNT, 0)
            .also { keepAlivePromptCount = it }
    }

    val notificationPromptPending: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATION_PROMPT, true)

    fun isAutoScrollEnabled(): Boolean {
        // Defaults to true, like isAutoScrollAllowed below.
        return autoScrollEnabled ?: prefs.getBoolean(KEY_AUTO_SCROLL, true)
            .also { autoScrollEnabled = it }
    }

    fun isAutoScrollAllowed(): Boolean {
        return autoScrollAllowed ?: prefs.getBoolean(KEY_AUTO_SCROLL_ALLOWED, true)
            .also { autoScrollAllowed = it }
    }

    fun setAutoScrollAllowed(allowed: Boolean) {
        // Sets the cache first, then the store, so isAutoScrollAllowed returns the new value
        // straight away.
        autoScrollAllowed = allowed
        prefs.putBoolean(KEY_AUTO_SCROLL_ALLOWED, allowed)
    }

    fun readRateInterval(): Int {
        // Defaults to 24 when nothing is stored.
        return rateInterval ?: prefs.getInt(KEY_RATE_INTERVAL, 24)
            .also { rateInterval = it }
    }

    fun setPinned(value: Boolean) {
        pinned = value
        prefs.putBoolean(pinnedKey, value)
    }

    // The equalizer page's compact mode.
    fun isModeEnabled(): Boolean {
        // Defaults to false. setModeEnabled writes the same compactModeKey and cache.
        return compactMode ?: prefs.getBoolean(compactModeKey, false)
            .also { compactMode = it }
    }

    fun setModeEnabled(enabled: Boolean) {
        compactMode = enabled
        prefs.putBoolean(compactModeKey, enabled)
    }

    fun getCurrentTab(): Int {
        // Reads KEY_SELECTED_TAB into the public selectedTab cache, defaulting to 0.
        return selectedTab ?: prefs.getInt(KEY_SELECTED_TAB, 0)
            .also { selectedTab = it }
    }

    fun isEqualizerBadgeSeen(): Boolean {
        // Defaults to false when nothing is stored.
        return equalizerBadgeSeen ?: prefs.getBoolean(KEY_EQUALIZER_BADGE_SEEN, false)
            .also { equalizerBadgeSeen = it }
    }

    // Stars the user gave in the rate dialog (0 = not rated).
    fun getRatingScore(): Int {
        return rating ?: prefs.getInt(RATE_KEY, 0)
            .also { rating = it }
    }

    /**
     * Any positive score counts as rated, and 0 or a negative score does not.
     */
    fun hasRated(): Boolean = getRatingScore() > 0

    fun getPermissionRequestCount(): Int {
        // Defaults to 0 when nothing is stored.
        return permissionRequestCount ?: prefs.getInt(KEY_PERMISSION_REQUEST_COUNT, 0)
            .also { permissionRequestCount = it }
    }

    // Stored install time, else the package's first install time.
    fun getInstallTime(): Long {
        // On a miss, reads the store with the package's first install time as the default. That
        // default is cached in the field but never written back to the store.
        return installTime ?: prefs.getLong(installTimeKey, firstInstallTime())
            .also { installTime = it }
    }

    private fun firstInstallTime(): Long {
        // Any exception, for example the package not being found, falls back to the current time.
        // This makes elapsedHours start from about 0.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Exception) {
            System.currentTimeMillis()
        }
    }

    // Whole hours since install.
    fun elapsedHours(): Long {
        // Integer division by 3,600,000 ms per hour truncates, so 5,400,000 ms (1.5 h) gives 1. An
        // install time later than now gives a negative result.
        return (System.currentTimeMillis() - getInstallTime()) / 3600000L
    }
}
