package app.decode

import analytics.Analytics
import android.support.v4.media.session.p_2
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.dialog2.InputCallback
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity

/**
 * Answer of the EQ edit screen's rename dialog (CallbackHolder.showPresetDialog): the custom preset
 * at [position] takes the confirmed name. [mode] is how the rename was started (the caller logs it).
 */
class Listener(private val position: Int, mode: Int, private val activity: EqEditActivity) : InputCallback {
    override fun onInput(name: String) {
        val manager = activity.eqDataMg
        val model = manager.getModel(position) ?: return
        model.presetName = name
        manager.saveModels(activity)
        activity.eqEditAdapter.notifyItemChanged(position)
        // the notification shows the selected preset's name
        if (position == manager.selectedIndex) VolumeHelper.updateNotification(AdType.EQ_NAME)
        val label = com.bumptech.glide.d_2.n("", "")
        p_2.e?.let { Analytics.logEvent(it, "EQ_Edit", "action", label) }
        activity.loadingDialog = null
    }

    override fun onClicked() {
        activity.loadingDialog = null
    }
}
