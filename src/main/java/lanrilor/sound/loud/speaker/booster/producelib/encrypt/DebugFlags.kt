package lanrilor.sound.loud.speaker.booster.producelib.encrypt

import android.content.Context
import android.content.SharedPreferences

/** Debug switches of DebugSSActivity, kept in their own preferences file. */
class DebugFlags private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    var debugSs: Boolean
        get() = prefs.getBoolean(KEY_SS, false)
        set(value) = prefs.edit().putBoolean(KEY_SS, value).apply()

    var mainUpgradeDebug: Boolean
        get() = prefs.getBoolean(KEY_MAIN_UPGRADE, false)
        set(value) = prefs.edit().putBoolean(KEY_MAIN_UPGRADE, value).apply()

    var settingUpgradeDebug: Boolean
        get() = prefs.getBoolean(KEY_SETTING_UPGRADE, false)
        set(value) = prefs.edit().putBoolean(KEY_SETTING_UPGRADE, value).apply()

    fun resetDebugSs() {
        debugSs = false
    }

    fun isMainUpgradeDebug(): Boolean = mainUpgradeDebug

    fun isSettingUpgradeDebug(): Boolean = settingUpgradeDebug

    companion object {
        private const val FILE = "debug_flags"
        private const val KEY_SS = "tb_debug_ss"
        private const val KEY_MAIN_UPGRADE = "tb_debug_upgrade_main"
        private const val KEY_SETTING_UPGRADE = "tb_debug_upgrade_setting"

        @Volatile
        private var instance: DebugFlags? = null

        fun getInstance(context: Context): DebugFlags =
            instance ?: synchronized(this) { instance ?: DebugFlags(context).also { instance = it } }
    }
}
