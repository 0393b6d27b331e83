package app.dialog3

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/** Row of the player chooser: the app's icon, its name and the check mark of the chosen one. */
class AppViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    lateinit var icon: AppCompatImageView
    lateinit var label: AppCompatTextView
    lateinit var check: AppCompatImageView
}
