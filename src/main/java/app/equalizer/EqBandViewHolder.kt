/*
 * Holds the six views of one preset row, looked up by id once, so EqBandAdapter can rebind them
 * without repeated findViewById calls. The layout must contain every id, or the non-null fields
 * fail at construction.
 */
package app.equalizer

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class EqBandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val selectionView: View = view.findViewById(R.id.eq_band_selection)
    val selectIcon: AppCompatImageView = view.findViewById(R.id.eq_band_icon_move)
    val bandIcon: AppCompatImageView = view.findViewById(R.id.eq_band_icon_category)
    val bandLabel: AppCompatTextView = view.findViewById(R.id.eq_band_label)
    val upButton: AppCompatImageView = view.findViewById(R.id.eq_band_action_save)
    val downButton: AppCompatImageView = view.findViewById(R.id.eq_band_action_reset)
}
