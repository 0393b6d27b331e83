package app.config

import android.app.Activity
import app.permission.PrefsStore
import kotlinx.coroutines.CoroutineScope

/**
 * Off the main thread: whether the update's threshold ([message]) is one the user has not seen
 * yet; the threshold is then stored as seen. Answers true when the badge should show.
 */
class ThresholdCheck(private val activity: Activity, private val message: String) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val prefs = PrefsStore.getInstance(activity.applicationContext)
        if (message == "0" || prefs.getString(KEY, "") == message) return false
        prefs.putString(KEY, message)
        return true
    }

    companion object {
        private const val KEY = "pi_uth"
    }
}
