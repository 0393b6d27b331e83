package settingsui

/**
 * The settings entry's badge: whether it points at an app update. Null until read; the splash
 * clears it (with the stored "key_setting_dot") once the update is installed.
 */
object SettingsBadge {
    @JvmField
    @Volatile
    var hasUpdate: Boolean? = null

    // The main screen's name for the same cached flag
    var dotEnabled: Boolean?
        get() = hasUpdate
        set(value) {
            hasUpdate = value
        }
}
