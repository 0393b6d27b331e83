package app.settings

import android.content.Context
import app.permission.PrefsStore

/**
 * Hidden strings: every hidden preference key is the same blank key, so one typed write makes a
 * read of another type fail. Tests start from a fresh store and load each setting once while the
 * store is empty; later reads then come from AppSettings' in-memory values, as after a real start.
 */
object BlankKeys {
    fun fresh(context: Context): AppSettings {
        PrefsStore.cache.clear()
        AppSettings::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        val settings = AppSettings.getInstance(context)
        for (m in AppSettings::class.java.methods) {
            if (m.parameterCount == 0 && (m.name.startsWith("get") || m.name.startsWith("is") || m.name.startsWith("load"))) {
                runCatching { m.invoke(settings) }
            }
        }
        // Read by the EQ widgets without a getter; false is its empty-store value.
        settings.visualizerActive = false
        return settings
    }
}
