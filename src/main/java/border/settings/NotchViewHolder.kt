/*
 * Looks up the four views of an item_notch_type row once, when the holder is created, so
 * NotchTypeAdapter can rebind them without searching again.
 */
package border.settings

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

internal class NotchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: AppCompatImageView = itemView.findViewById(R.id.iv_notch_icon)
    /**
     * NotchTypeAdapter sets the tap listener and the isSelected state on this view.
     */
    val checkView: AppCompatImageView = itemView.findViewById(R.id.iv_notch_check)
    val badgeView: AppCompatImageView = itemView.findViewById(R.id.iv_notch_badge)
    val labelView: AppCompatTextView = itemView.findViewById(R.id.tv_notch_label)
}
