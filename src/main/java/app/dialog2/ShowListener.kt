package app.dialog2

import android.content.DialogInterface

/** The floating booster dialog is showing beside the ball: it and the ball's label take the current booster. */
class ShowListener(private val dialog: BoosterVolumeDialog) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        dialog.floatingBallManager?.refreshBoosterVolume()
    }
}
