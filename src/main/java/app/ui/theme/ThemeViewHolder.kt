/*
 * Holds the title text and icon views of one list row, looked up by id once when the holder is
 * created.
 */
package app.ui.theme

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class ThemeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val title: AppCompatTextView = view.findViewById(R.id.item_name)
    val icon: AppCompatImageView = view.findViewById(R.id.item_icon)
}
