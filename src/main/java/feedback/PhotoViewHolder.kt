/*
 * Holds one photo row's thumbnail and remove button, found once when the holder is created and
 * reused on every bind.
 */
package feedback

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

internal class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val thumbnail: AppCompatImageView = itemView.findViewById(R.id.thumbnail)
    val removeButton: AppCompatImageView = itemView.findViewById(R.id.remove)
}
