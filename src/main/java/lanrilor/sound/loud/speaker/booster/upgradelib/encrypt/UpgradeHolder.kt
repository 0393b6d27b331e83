package lanrilor.sound.loud.speaker.booster.upgradelib.encrypt

import android.content.Context
import android.content.SharedPreferences

// Debug switches of the update prompt (DebugUpgradeActivity): prompt, entry and notification.
class UpgradeHolder private constructor(private val prefs: SharedPreferences) {

    fun isUpgradeEnabled(): Boolean = prefs.getBoolean(KEY_UPGRADE, true)

    fun setUpgradeEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_UPGRADE, enabled).apply()

    fun isEntranceEnabled(): Boolean = prefs.getBoolean(KEY_ENTRANCE, true)

    fun setEntranceEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_ENTRANCE, enabled).apply()

    fun isNotificationEnabled(): Boolean = prefs.getBoolean(KEY_NOTIFICATION, true)

    fun setNotificationEnabled(enabled: Boolean) = prefs.edit().putBoolean(KEY_NOTIFICATION, enabled).apply()

    companion object {
        private const val PREFS = "debug_upgrade"
        private const val KEY_UPGRADE = "upgrade"
        private const val KEY_ENTRANCE = "upgrade_entrance"
        private const val KEY_NOTIFICATION = "upgrade_notification"

        @Volatile
        private var instance: UpgradeHolder? = null

        fun get(context: Context): UpgradeHolder = instance ?: synchronized(this) {
            instance ?: UpgradeHolder(context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
                .also { instance = it }
        }
    }
}
