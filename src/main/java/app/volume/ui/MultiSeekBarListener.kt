package app.volume.ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import app.equalizer.EqualizerAdapter
import app.equalizer.EqualizerViewHolder
import app.knobs.PopupLayoutListener
import app.knobs.VolumePopup
import app.ui.theme.ThemeDialog
import app.dialog3.MultiTypeListAdapter
import border.settings.BorderCallback
import border.settings.BorderViewHolder
import kotlin.math.roundToInt

/**
 * Seek bar listener of several hosts, by [kind]:
 * 0 = the booster page's system volume bar ([holder] the [VolumeFragment], [host] its activity);
 * 1 = an equalizer band row ([holder] an [EqualizerViewHolder], [host] its [EqualizerAdapter]):
 *     shows the gain in the row's popup and reports the change to the adapter's listener;
 * 2 = the colour-scheme bar of [ThemeDialog] ([holder] the dialog): highlights the matching label;
 * 3 = an edge lighting slider row ([holder] a [BorderViewHolder], [host] its [MultiTypeListAdapter]):
 *     reports moves and the release to the adapter's BorderCallback.
 */
class MultiSeekBarListener(
    private val kind: Int,
    private val holder: Any,
    private val host: Any,
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (kind) {
            0 -> {
                // The booster page's system bar: a user move goes to the page's flow (VolumeFlowCollector 3).
                val fragment = holder as VolumeFragment
                fragment.ivVolumeSystem.isSelected = progress != 0
                if (fromUser) fragment.job.value = ProgressChange(progress.toFloat(), true)
            }
            1 -> {
                val row = holder as EqualizerViewHolder
                val adapter = host as EqualizerAdapter
                row.progressView.setPercent(progress / adapter.maxProgress.toFloat())
                if (!fromUser) return
                val gain = EqualizerAdapter.progressToGain(adapter, progress)
                showPopup(row, seekBar, gain.roundToInt())
                val position = row.bindingAdapterPosition
                if (position != -1) adapter.listener.onBandChanged(position, gain, false)
            }
            2 -> {
                val dialog = holder as ThemeDialog
                val rtl = seekBar.layoutDirection == View.LAYOUT_DIRECTION_RTL
                val index = if (rtl) seekBar.max - progress else progress
                dialog.labelViews?.forEachIndexed { i, label ->
                    if (label != null) {
                        label.isSelected = i == index
                        label.setTextColor(if (label.isSelected) dialog.selectedColor else dialog.unselectedColor)
                    }
                }
            }
            3 -> {
                val row = holder as BorderViewHolder
                val position = row.bindingAdapterPosition
                if (fromUser && position != -1) {
                    ((host as MultiTypeListAdapter).extra as BorderCallback).onProgressChanged(position, progress)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (kind == 1) {
            val row = holder as EqualizerViewHolder
            val adapter = host as EqualizerAdapter
            showPopup(row, seekBar, EqualizerAdapter.progressToGain(adapter, seekBar.progress).roundToInt())
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (kind == 3) {
            val position = (holder as BorderViewHolder).bindingAdapterPosition
            if (position != -1) {
                ((host as MultiTypeListAdapter).extra as BorderCallback).onStopTracking(position, seekBar.progress)
            }
        }
        if (kind == 1) {
            val row = holder as EqualizerViewHolder
            val adapter = host as EqualizerAdapter
            hidePopup(row.levelIndicator, seekBar.context)
            val position = row.bindingAdapterPosition
            if (position != -1) {
                adapter.listener.onBandChanged(position, EqualizerAdapter.progressToGain(adapter, seekBar.progress), true)
            }
        }
    }

    /** Puts the row's value popup over the thumb (first time through [PopupLayoutListener]). */
    private fun showPopup(row: EqualizerViewHolder, seekBar: SeekBar, value: Int) {
        val popup = row.levelIndicator
        val view = popup.popupView ?: return
        row.seekBarWrapper.getGlobalVisibleRect(popup.anchorRect)
        if (!popup.attached) {
            val windowManager = seekBar.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            popup.layoutParams.token = seekBar.windowToken
            try {
                windowManager.addView(view, popup.layoutParams)
            } catch (e: RuntimeException) {
                return
            }
            popup.attached = true
            view.viewTreeObserver.addOnGlobalLayoutListener(PopupLayoutListener(popup, seekBar, value))
        } else {
            popup.updatePosition(seekBar, seekBar.progress, view.width, view.height)
            popup.setValueText(value)
        }
    }

    companion object {
        /** Takes the popup off the window. */
        @JvmStatic
        fun hidePopup(popup: VolumePopup, context: Context) {
            val view = popup.popupView ?: return
            if (!popup.attached) return
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeViewImmediate(view)
            view.visibility = View.INVISIBLE
            popup.attached = false
        }
    }
}
