package lanrilor.sound.loud.speaker.booster.upgradelib.encrypt

import android.content.Context
import android.content.SharedPreferences

/**
 * The update debug switches (DebugUpgradeActivity): upgrade on, its entrance shown, its
 * notification shown. Kept in their own preferences.
 */
class UpgradeHolder private constructor(private val prefs: SharedPreferences) {
    fun isUpgradeEnabled(): Boolean = prefs.getBoolean(KEY_UPGRADE, false)

    fun setUpgradeEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_UPGRADE, enabled).apply()

    fun isEntranceEnabled(): Boolean = prefs.getBoolean(KEY_ENTRANCE, false)

    fun setEntranceEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_ENTRANCE, enabled).apply()

    fun isNotificationEnabled(): Boolean = prefs.getBoolean(KEY_NOTIFICATION, false)

    fun setNotificationEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_NOTIFICATION, enabled).apply()

    companion object {
        private const val KEY_UPGRADE = "debug_upgrade"
        private const val KEY_ENTRANCE = "debug_upgrade_entrance"
        private const val KEY_NOTIFICATION = "debug_upgrade_notification"

        fun get(context: Context): UpgradeHolder =
            UpgradeHolder(context.applicationContext.getSharedPreferences("debug_upgrade", Context.MODE_PRIVATE))
    }
}
