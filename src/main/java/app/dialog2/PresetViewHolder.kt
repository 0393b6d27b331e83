/*
 * Caches the icon, label and badge views of one preset cell so each bind reuses them; a missing id
 * fails construction, since the fields are non-null.
 */
package app.dialog2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class PresetViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    @JvmField val icon: AppCompatImageView = itemView.findViewById(R.id.eq_preset_icon)
    @JvmField val label: AppCompatTextView = itemView.findViewById(R.id.eq_preset_label)
    @JvmField val badge: View = itemView.findViewById(R.id.eq_preset_badge)
}
