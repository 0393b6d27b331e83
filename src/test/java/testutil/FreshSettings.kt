package testutil

import activitytracker.ActivityTracker
import app.permission.PrefsStore
import app.prompt.PromptManager
import app.settings.AppSettings
import app.upgrade.PromptState

/**
 * Tests share one JVM: drops the settings singleton, the cached preference stores, the tracked
 * activities, the foreground count and the prompt chain's state (a prompt left open holds the
 * chain) that an earlier test left behind, so each test starts from empty prefs, no open screen and
 * a free prompt chain.
 */
object FreshSettings {
    fun reset() {
        PrefsStore.cache.clear()
        AppSettings::class.java.getDeclaredField("current").apply { isAccessible = true }.set(null, null)
        ActivityTracker.getInstance().activities.clear()
        ActivityTracker.getInstance().resumed = false
        PromptState.startedCount = 0
        PromptState.isInBackground = false
        PromptManager.handler.removeCallbacksAndMessages(null)
        PromptManager.callbacks.clear()
        PromptManager.pendingCallback = null
        PromptManager.dialogRef = null
        PromptManager.isReady = false
    }
}
