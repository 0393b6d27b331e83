// Stand-in for the consent SDK's launch counter (setup.LaunchCounter): the number of app launches
// the SDK has seen, kept in its own preferences; the app counts on once the SDK has started it.
package setup

import android.content.Context
import android.content.SharedPreferences

class LaunchCounter private constructor(private val prefs: SharedPreferences) {
    fun launchCount(): Int = prefs.getInt(KEY, 0)

    fun updateLaunchCount(count: Int) {
        prefs.edit().putInt(KEY, count).apply()
    }

    companion object {
        private const val KEY = "launch_count"

        @JvmStatic
        fun get(context: Context): LaunchCounter =
            LaunchCounter(context.applicationContext.getSharedPreferences("setup_sdk", Context.MODE_PRIVATE))
    }
}
