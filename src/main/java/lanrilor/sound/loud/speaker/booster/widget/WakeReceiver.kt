/*
 * Receives broadcast actions and either handles them in place through VolumeHelper or forwards
 * them to WakeActivity in a new task. An action is forwarded when no activities are tracked or
 * when one of the VolumeHelper checks returns true. Otherwise the action runs directly, followed
 * by a UI refresh.
 */
package lanrilor.sound.loud.speaker.booster.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import activitytracker.ActivityTracker

import app.audio2.VolumeHelper

class WakeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (null == context) return

        // Broadcasts with no context or no action are ignored.
        val action = intent?.action ?: return
        // Open the wake activity when the action needs one; otherwise handle it here
        if (ActivityTracker.getInstance().activities.isEmpty() ||
            VolumeHelper.applyVolumeAction(context, action) ||
            VolumeHelper.isSpecialAction(action) && VolumeHelper.getVolumeStatus(context) != 0 ||
            VolumeHelper.isBlockedByVolume(context, action)
        ) {
            // The conditions are evaluated in order with short-circuiting. applyVolumeAction is
            // therefore called only when activities are tracked, and each later check runs only if
            // every earlier one was false.
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
                // If the start fails, the stack trace is printed and the return below drops the
                // action.
                context.startActivity(Intent(context, WakeActivity::class.java).apply { this.action = action; this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return
        }

        try {
            // Runs the action in the receiver itself. refreshActivityUi runs afterwards even if
            // handleAction throws.
            VolumeHelper.handleAction(context, action)
        } finally {
            VolumeHelper.refreshActivityUi()
        }
    }
}
