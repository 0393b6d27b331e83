/*
 * Looks up the tvName text view and the ivIcon image view of an item_theme row once, when the
 * holder is created, so ThemeAdapter can size and fill them on each bind.
 */
package app.volume.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: AppCompatTextView = view.findViewById(R.id.tvName)
    val icon: AppCompatImageView = view.findViewById(R.id.ivIcon)
}
