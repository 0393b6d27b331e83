/*
 * Holds the three image views of one colour-grid item, looked up once by id: the swatch, the
 * second icon and the empty entry's image.
 */
package border.settings

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val firstImage: AppCompatImageView = itemView.findViewById(R.id.qu)
    val secondImage: AppCompatImageView = itemView.findViewById(R.id.qd)
    val thirdImage: AppCompatImageView = itemView.findViewById(R.id.r5)
}
