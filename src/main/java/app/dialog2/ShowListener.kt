package app.dialog2

import android.content.DialogInterface

/** The floating booster dialog is showing: the floating ball steps aside until it is dismissed. */
class ShowListener(private val dialog: BoosterVolumeDialog) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        dialog.floatingBallManager?.hideFloatingViews()
    }
}
