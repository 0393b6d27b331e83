package install

import android.content.Context
import ads.util.AdUtils

/**
 * The install record: time of the first launch and the number of launches, kept in preferences.
 * timestamp -1 / count 0 mean no launch was recorded yet (a first open).
 */
class InstallInfoStore private constructor() {
    class Record(@JvmField val timestamp: Long, @JvmField val count: Int)

    fun getRecord(): Record {
        val context = AdUtils.application ?: return Record(-1L, 0)
        val prefs = prefs(context)
        return Record(prefs.getLong(KEY_TIME, -1L), prefs.getInt(KEY_COUNT, 0))
    }

    fun recordLaunch(context: Context) {
        val prefs = prefs(context)
        val edit = prefs.edit()
        if (prefs.getLong(KEY_TIME, -1L) == -1L) edit.putLong(KEY_TIME, System.currentTimeMillis())
        edit.putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences("install_info", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_TIME = "first_launch_time"
        private const val KEY_COUNT = "launch_count"
        private val instance = InstallInfoStore()

        @JvmStatic
        fun getInstance(): InstallInfoStore = instance
    }
}
