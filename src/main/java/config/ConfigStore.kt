package config

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the app config JSON and the remote config JSON in SharedPreferences (the debug screens
 * edit both; the test switches are read from the app config). One instance per process.
 */
class ConfigStore private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Volatile
    private var appConfig: String? = prefs.getString(KEY_APP_CONFIG, null)

    @Volatile
    private var remoteConfig: String? = prefs.getString(KEY_REMOTE_CONFIG, null)

    fun getAppConfig(): String? = appConfig

    fun setAppConfig(json: String) {
        appConfig = json
        prefs.edit().putString(KEY_APP_CONFIG, json).apply()
    }

    fun getRemoteConfig(): String? = remoteConfig

    fun setRemoteConfig(json: String) {
        remoteConfig = json
        prefs.edit().putString(KEY_REMOTE_CONFIG, json).apply()
    }

    /** The app config JSON, or "" when none is stored. */
    fun getConfigJson(): String = appConfig ?: ""

    fun readConfigJson(): String = getConfigJson()

    fun read(): String = getConfigJson()

    /** Re-reads both configs from the preferences. */
    fun reload() {
        appConfig = prefs.getString(KEY_APP_CONFIG, null)
        remoteConfig = prefs.getString(KEY_REMOTE_CONFIG, null)
    }

    companion object {
        private const val PREFS_NAME = "config_store"
        private const val KEY_APP_CONFIG = "app_config"
        private const val KEY_REMOTE_CONFIG = "remote_config"

        @Volatile
        private var store: ConfigStore? = null

        // callers reach the store through these names
        @JvmField
        val loader = Companion

        @JvmField
        val factory = Companion

        @JvmField
        val holder = Companion

        @JvmField
        val instance = Companion

        @JvmStatic
        fun k(context: Context): ConfigStore =
            store ?: synchronized(this) {
                store ?: ConfigStore(context).also { store = it }
            }

        @JvmStatic
        fun from(context: Context): ConfigStore = k(context)

        @JvmStatic
        fun getInstance(context: Context): ConfigStore = k(context)

        @JvmStatic
        fun get(context: Context): ConfigStore = k(context)

        /** Opens the store at start-up. */
        @JvmStatic
        fun load(context: Context) {
            k(context)
        }

        @JvmStatic
        fun initialize(context: Context) {
            k(context)
        }

        /** Brings the in-memory configs up to date with what is stored. */
        @JvmStatic
        fun fetch(context: Context) {
            k(context).reload()
        }
    }
}
