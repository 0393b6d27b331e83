/*
 * Coordinates app prompts so only one runs at a time. Requests are gathered in callbacks, keyed by
 * priority, and each new one re-posts a 200 ms delayed message that CallbackHandler uses to settle
 * the batch and set isReady. While isReady is true, further requests get false. dismissDialog
 * closes the shown dialog, may resolve pendingCallback and decides the next isReady value.
 */
package app.prompt

import android.app.Activity
import android.app.Application
import android.os.Looper
import app.settings.AppSettings
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import ui.base.BaseBottomDialog
import app.permission.PermissionHelper

object PromptManager {
    @JvmField
    var isReady = false
    @JvmField
    var application: Application? = null
    @JvmField
    var pendingCallback: ((Boolean) -> Any?)? = null
    @JvmField
    val callbacks = ConcurrentHashMap<Int, (Boolean) -> Any?>()
    @JvmField
    val handler = CallbackHandler(Looper.getMainLooper())
    @JvmField
    var dialogRef: WeakReference<android.app.Dialog>? = null

    /**
     * Priorities 7 and 8 are rate limited only once application is set, and each such call
     * advances PermissionHelper.lastRequestTime even when the prompt is refused.
     */
    fun requestPrompt(activity: Activity, priority: Int, callback: (Boolean) -> Any?) {
        val shouldPrompt = (application != null && (priority == 7 || priority == 8)).let { shouldCheck ->
            if (!shouldCheck) {
                true
            } else {
                val currentTime = System.currentTimeMillis().let { requestTime ->
                    if (requestTime > PermissionHelper.lastRequestTime) requestTime else PermissionHelper.lastRequestTime + 1
                }.also { PermissionHelper.lastRequestTime = it }
                // Prompts 7 and 8 are shown at most once every ten minutes.
                currentTime - AppSettings.getInstance(application!!.applicationContext).getTimestamp() > 600000
            }
        }
        if (shouldPrompt && !isReady && !activity.isFinishing && !activity.isDestroyed) {
            // Restarting the 200 ms delay lets requests that arrive close together be settled as
            // one batch; a later request with the same priority replaces the earlier callback.
            handler.removeCallbacksAndMessages(null)
            callbacks[priority] = callback
            handler.sendEmptyMessageDelayed(9846, 200)
        } else {
            // Refused requests are answered at once with false.
            callback.invoke(false)
        }
    }

    @JvmStatic
    fun cancelPending() {
        // The field is cleared before the call, so a callback that re-enters cannot be answered
        // twice.
        pendingCallback?.let {
            pendingCallback = null
            it.invoke(false)
        }
    }

    fun dismissDialog(shouldComplete: Boolean) {
        // Stops a batch that has not fired yet; its callbacks stay in the map until a later batch
        // runs.
        handler.removeCallbacksAndMessages(null)
        dialogRef?.get()?.let { dialog ->
            if (dialog.isShowing) {
                dialogRef?.get()?.dismiss()
            }
        }
        dialogRef = null
        val pending = pendingCallback
        // With no parked callback, shouldComplete decides whether new prompts stay blocked. With
        // one and isReady true, it gets true and isReady stays set.
        if (pending == null) {
            isReady = shouldComplete
        } else if (isReady) {
            pendingCallback = null
            pending.invoke(true)
        }
    }

    @JvmField
    val dismissListener = DismissListener(0)

    @JvmField
    val popupDismissListener = PopupDismissListener()

    fun showDialog(activity: Activity, dialog: android.app.Dialog) {
        if (!activity.isFinishing && !activity.isDestroyed && activity.window != null) {
            // Kept weakly so this object does not hold the dialog; dismissDialog reads it back to
            // close it.
            dialogRef = WeakReference(dialog)
            dialog.show()
        }
    }
}
