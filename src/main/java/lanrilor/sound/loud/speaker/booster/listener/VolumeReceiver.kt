/*
 * Passes every received broadcast to the VolumeFragment held by controller as a system-volume
 * change, and does nothing while controller is null.
 */
package lanrilor.sound.loud.speaker.booster.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.tasks.DispatchAdapter
import app.volume.ui.VolumeFragment

class VolumeReceiver : BroadcastReceiver() {

    var controller: DispatchAdapter? = null

    override fun onReceive(ctx: Context?, intent: Intent?) {
        controller?.let {
            // The unchecked cast throws if the target is not a VolumeFragment.
            val f = it.target as VolumeFragment
            f.onSystemVolumeChanged()
        }
    }

}
