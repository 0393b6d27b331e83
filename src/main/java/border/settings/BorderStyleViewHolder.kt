/*
 * Caches a container view and three image views of one border-style list item, found once by id
 * when the holder is created.
 */
package border.settings

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class BorderStyleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val container: View = itemView.findViewById(R.id.m3)
    val iconOne: AppCompatImageView = itemView.findViewById(R.id.qw)
    val iconTwo: AppCompatImageView = itemView.findViewById(R.id.ya)
    val iconThree: AppCompatImageView = itemView.findViewById(R.id.rh)
}
