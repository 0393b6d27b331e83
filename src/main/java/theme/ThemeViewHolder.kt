/*
 * Looks up the five views of an item_theme row once per holder, so ThemeAdapter's bind needs no
 * lookups; a missing id fails when the holder is constructed.
 */
package theme

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: AppCompatImageView = itemView.findViewById(R.id.theme_icon)
    val selectedBorder: View = itemView.findViewById(R.id.theme_checkmark)
    val checkmark: AppCompatImageView = itemView.findViewById(R.id.theme_checkbox)
    val proBadge: AppCompatImageView = itemView.findViewById(R.id.theme_pro_icon)
    val lockIcon: AppCompatImageView = itemView.findViewById(R.id.theme_lock_icon)
}
