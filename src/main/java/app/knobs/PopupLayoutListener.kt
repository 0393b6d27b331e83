/*
 * One-shot global-layout callback for VolumePopup: once the popup view is laid out and its size is
 * known, it positions the popup over the seek bar, shows the given volume, makes the view visible
 * and unregisters itself.
 */
package app.knobs

import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar

internal class PopupLayoutListener(
    private val popup: VolumePopup,
    private val seekBar: SeekBar,
    private val volume: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (popup.popupView == null) {
            return
        }
        popup.updatePosition(
            seekBar = seekBar,
            progress = seekBar.progress,
            popupWidth = popup.popupView!!.width,
            popupHeight = popup.popupView!!.height
        )
        popup.setValueText(volume)
        popup.popupView!!.visibility = View.VISIBLE
        popup.popupView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
