package app.settings

import android.content.Context
import android.os.Build
import appearance.ColorScheme
import app.audio2.AudioFunctionManager
import app.audio2.BoosterFunction
import app.audio2.EqualizerFunction
import com.bumptech.glide.d_2
import theme.ThemeManager
import app.permission.PrefsStore

class AppSettings(private val context: Context) {

    init {
        d_2.n("", "")
    }

    private var hideEnabled: Boolean? = null
    private var cacheSize: Long? = null
    private var visibleEnabled: Boolean? = null
    private var mode: Int? = null
    private var notifyEnabled: Boolean? = null
    private var vibrateEnabled: Boolean? = null
    private var colorScheme: ColorScheme? = null
    private var autoSync: Boolean? = null
    private var darkMode: Boolean? = null
    private var lockEnabled: Boolean? = null
    private var scrollSpeed: Int? = null
    private var gridColumns: Int? = null
    private var badgeCount: Int? = null
    private var selection: Int? = null
    private var preview: Boolean? = null
    private var firstRunDone: Boolean? = null
    private var tutorialShown: Boolean? = null
    private var timestamp: Long? = null
    private var offset: Int? = null
    private var retentionDays: Int? = null
    private var primaryIndex: Int? = null
    private var tertiaryIndex: Int? = null
    private var secondaryIndex: Int? = null
    private var debugMode: Boolean? = null
    private var widthValue: Int? = null
    private var overlayEnabled: Boolean? = null
    private var tileSize: Float? = null
    private var scaleFactor: Float? = null
    private var ratio: Float? = null
    private var height: Float? = null
    private var columnCount: Int? = null
    private var groupId: Int? = null
    private var sharingEnabled: Boolean? = null
    private var sortEnabled: Boolean? = null
    private var themeName: String? = null
    private var valueString: String? = null
    private var pinned: Boolean? = null
    private var pausedOffset: Float? = null
    private var soundEnabled: Boolean? = null
    private var autoStartEnabled: Boolean? = null
    private var compactMode: Boolean? = null
    private var installTime: Long? = null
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

    private val prefs: PrefsStore
        get() = PrefsStore.getPrefs(context)

    fun getAutoSync(): Boolean {
        return autoSync ?: prefs.getBoolean(autoSyncKey, true)
            .also { autoSync = it }
    }

    fun setAutoSync(enabled: Boolean) {
        autoSync = enabled
        prefs.putBoolean(autoSyncKey, enabled)
    }

    fun setFirstRunDone() {
        firstRunDone = true
        prefs.putBoolean(firstRunKey, true)
    }

    fun getCacheSize(): Long {
        return cacheSize ?: prefs.getLong(cacheSizeKey, 0L)
            .also { cacheSize = it }
    }

    fun getTimestamp(): Long {
        return timestamp ?: prefs.getLong(timestampKey, 0L)
            .also { timestamp = it }
    }

    fun getValueString(): String {
        return valueString ?: prefs.getString(valueStringKey, "")
            .also { valueString = it }
    }

    fun setValueString(value: String) {
        prefs.putString(valueStringKey, value)
        valueString = value
    }

    fun getVibrateEnabled(): Boolean {
        return vibrateEnabled ?: prefs.getBoolean(vibrateKey, true)
            .also { vibrateEnabled = it }
    }

    fun getBadgeCount(): Int {
        return badgeCount ?: prefs.getInt(badgeCountKey, 0)
            .also { badgeCount = it }
    }

    fun getOverlayEnabled(): Boolean {
        return overlayEnabled ?: prefs.getBoolean(overlayKey, false)
            .also { overlayEnabled = it }
    }

    fun setOverlayEnabled(enabled: Boolean) {
        overlayEnabled = enabled
        prefs.putBoolean(overlayKey, enabled)
        AudioFunctionManager.getInstance()
            .manageCoreFunctionByState(context, BoosterFunction, BoosterFunction.isEnabled(context))
    }

    companion object {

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

        @JvmField val isAndroidQOrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.P

        @Volatile
        private var instance: AppSettings? = null

        @JvmStatic
        fun getInstance(context: Context): AppSettings {
            return instance ?: synchronized(this) {
                instance ?: AppSettings(context.applicationContext)
                    .also { instance = it }
            }
        }
    }

    fun getScaleFactor(): Float {
        return scaleFactor ?: prefs.getFloat(scaleFactorKey, 0.0f)
            .also { scaleFactor = it }
    }

    fun setTileSize(size: Float) {
        prefs.putFloat(tileSizeKey, size)
        tileSize = size
        AudioFunctionManager.getInstance()
            .manageCoreFunctionByState(context, EqualizerFunction, size > 0.0f)
    }

    fun setScaleFactor(factor: Float) {
        prefs.putFloat(scaleFactorKey, factor)
        scaleFactor = factor
        AudioFunctionManager.manageAllCoreFunctions(
            context,
            AudioFunctionManager.getInstance().createState(context, level = factor.toInt()).first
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

    fun getColorScheme(): ColorScheme {
        return colorScheme ?: ColorScheme.values()[prefs.getInt(colorSchemeKey, 1)]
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
        if (value == null) {
            val store = prefs
            val defaultValue: Float
            if (isAndroidQOrLater) {
                val stamp = getTimestamp()
                defaultValue = if (stamp > 44L) store.getFloat(legacyKey, 50.0f) else 50.0f
            } else {
                defaultValue = store.getFloat(legacyKey, 0.0f)
            }
            return store.getFloat(key, defaultValue)
        }
        return value
    }

    fun getRatio(): Float {
        return resolveFloat(
            ratio,
            ratioKey,
            maxRatioKey
        ).also { ratio = it }
    }

    fun getRetentionDays(): Int {
        return retentionDays ?: prefs.getInt(retentionKey, 30)
            .also { retentionDays = it }
    }

    fun setLockEnabled(enabled: Boolean) {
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
        return pausedOffset ?: prefs.getFloat(pausedOffsetKey, 0.0f)
            .also { pausedOffset = it }
    }

    fun setSharingEnabled(enabled: Boolean) {
        sharingEnabled = enabled
        prefs.putBoolean(sharingKey, enabled)
        AudioFunctionManager.getInstance()
            .manageCoreFunctionByState(context, BoosterFunction, BoosterFunction.isEnabled(context))
    }
}
