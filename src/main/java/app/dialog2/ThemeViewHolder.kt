/*
 * Holds one grid cell's icon and label, looked up once when ThemeAdapter creates the holder, so
 * each bind reuses them directly.
 */
package app.dialog2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: AppCompatImageView = view.findViewById(R.id.iv_icon)
    val labelView: AppCompatTextView = view.findViewById(R.id.tv_label)
}
