/*
 * Feeds the booster seek bar into BoosterVolumeDialog. While the user drags, each change posts a
 * VolumeProgressTask to the dialog's main handler. The volume controller stays paused from touch
 * start to touch stop. On release the final progress is committed and a Floating event is logged.
 */
package app.dialog2

import activitytracker.ActivityTracker
import analytics.Analytics
import android.widget.SeekBar
import app.settings.AppSettings
import volume.VolumeProgressTask

class FloatingSeekListener(
    @JvmField val owner: BoosterVolumeDialog,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) {
        // Progress set from code is ignored, so programmatic updates post no task.
        if (!fromUser) return
        val owner = owner
        owner.mainHandler.post(VolumeProgressTask(progress, owner))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        owner.volumeController.pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val owner = owner
        owner.volumeController.resume()

        if (seekBar != null) {
            val value = seekBar.getProgress().toFloat()
            val store = AppSettings
            // The release value goes to refreshBoosterVolume only when tryOpenMainActivity returns
            // false.
            if (!owner.tryOpenMainActivity(store.get(owner.getContext()).getScaleFactor(), value)) {
                BoosterVolumeDialog.refreshBoosterVolume(owner, value)
            }

            val mode = if (ActivityTracker.getInstance().count != 0) {
                com.bumptech.glide.d_2.n("", "")
            } else {
                com.bumptech.glide.d_2.n("", "")
            }
            val eventValue = com.bumptech.glide.d_2.n("", "") + mode

            val application = android.support.v4.media.session.p_2.e
            if (application != null) {
                Analytics.logEvent(application, "Floating", "action", eventValue)
            }
        }
    }
}
