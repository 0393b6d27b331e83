/*
 * Holds the views for one equalizer band row in a RecyclerView: a vertical seek bar with its
 * wrapper, a progress view, a title text and a VolumePopup. All view lookups run once in init, so
 * rebinding reuses them.
 */
package app.equalizer

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.knobs.VolumePopup
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.view.ProgressView
import lanrilor.sound.loud.speaker.booster.view.VerticalSeekBar
import lanrilor.sound.loud.speaker.booster.view.VerticalSeekBarWrapper

class EqualizerViewHolder(itemView: View, context: FragmentActivity) : RecyclerView.ViewHolder(itemView) {

    val seekBarWrapper: VerticalSeekBarWrapper
    val seekBar: VerticalSeekBar
    val progressView: ProgressView
    var levelIndicator: VolumePopup
    val volumeTitle: AppCompatTextView

    init {
        seekBarWrapper = itemView.findViewById(R.id.seekBarWrapper)
        seekBar = itemView.findViewById(R.id.seek_bar)
        progressView = itemView.findViewById(R.id.progress_view)
        // Built from the hosting activity rather than from itemView, so each holder has its own
        // popup.
        levelIndicator = VolumePopup(context)
        volumeTitle = itemView.findViewById(R.id.tvVolume)
    }
}
