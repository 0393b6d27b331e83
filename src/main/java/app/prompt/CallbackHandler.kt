/*
 * Settles a batch of queued prompt requests on the main looper when PromptManager's delayed
 * message fires. It answers the highest-priority callback in PromptManager.callbacks with true.
 * The others get false, or one is parked as PromptManager.pendingCallback, and PromptManager is
 * marked busy.
 */
package app.prompt

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.settings.AppSettings
import java.util.Date
import app.permission.PermissionHelper

class CallbackHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // Only the batching message that PromptManager posts is handled; any other what value is
        // ignored.
        if (message.what != 9846) return
        // Drops any further copy of the batching message so the same batch is not settled twice.
        PromptManager.handler.removeCallbacksAndMessages(null)
        // The request with the highest priority wins; the others are answered with false.
        var latestPriority = -1
        var latestCallback: ((Boolean) -> Any?)? = null
        // Keys are unique priorities, so there are no ties. With an empty map the winner stays -1
        // and no callback gets true.
        PromptManager.callbacks.forEach { (priority, callback) ->
            if (priority > latestPriority) {
                latestPriority = priority
                latestCallback = callback
            }
        }
        // The winner leaves the map first so the loop below never answers it false.
        PromptManager.callbacks.remove(latestPriority)
        PromptManager.callbacks.forEach { (priority, callback) ->
            if (latestPriority == 9 || priority != 4) {
                callback.invoke(false)
            } else {
                PromptManager.pendingCallback = callback
            }
        }
        // While this is true, requestPrompt refuses new requests; dismissDialog can set it back to
        // false.
        PromptManager.isReady = true
        PromptManager.callbacks.clear()
        // The stamp is kept strictly increasing: with lastRequestTime 1000 and a clock reading of
        // 1000 it becomes 1001, and requestPrompt measures its ten-minute gap from it.
        if (latestPriority == 7 || latestPriority == 8) {
            PromptManager.application?.let { app ->
                val now = System.currentTimeMillis().let { requestTime ->
                    if (requestTime > PermissionHelper.lastRequestTime) requestTime else PermissionHelper.lastRequestTime + 1
                }.also { PermissionHelper.lastRequestTime = it }
                Date(now).toString()
                val settings = AppSettings.getInstance(app.applicationContext)
                settings.timestamp = now
                PermissionHelper.getPrefs(settings.context).putLong(now, AppSettings.timestampKey)
            }
        }
        val callback = latestCallback
        if (callback != null) {
            callback.invoke(true)
        }
    }
}
