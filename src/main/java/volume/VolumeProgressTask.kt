package volume

import app.dialog2.BoosterVolumeDialog

/** A drag of the floating dialog's boost bar: the engine and the dialog follow [progress] at once (saved when the drag ends). */
class VolumeProgressTask(private val progress: Int, private val dialog: BoosterVolumeDialog) : Runnable {
    override fun run() {
        val boost = progress.toFloat()
        BoosterVolumeDialog.applyVolume(boost)
        BoosterVolumeDialog.updateWithDefaults(dialog, 0f, boost, 1)
    }
}
