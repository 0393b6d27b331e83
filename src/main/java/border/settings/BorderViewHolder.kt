/*
 * Holds one slider row's views, looked up once from the row layout; the two option views start
 * null and stay so unless a row assigns them.
 */
package border.settings

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

/** Slider row; the speed row also has a sync switch ([optionIcon]) and its state ([optionText]). */
class BorderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: AppCompatTextView = view.findViewById(R.id.tv_param_title)
    val icon: AppCompatImageView = view.findViewById(R.id.iv_param_icon)
    val seekBar: SeekBar = view.findViewById(R.id.sb_param)
    var optionIcon: AppCompatImageView? = null
    var optionText: AppCompatTextView? = null
    /**
     * Aliases read on each access: stateText is optionText, and speedSeekBar is the same seekBar.
     */
    val stateText: AppCompatTextView? get() = optionText
    val speedSeekBar: SeekBar get() = seekBar
}
