package border.settings

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Child views are looked up once per holder, so rebinding a recycled holder reuses them.
 */
internal class NotchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: AppCompatImageView = itemView.findViewById(2131362249)
    val checkView: AppCompatImageView = itemView.findViewById(2131362952)
    val badgeView: AppCompatImageView = itemView.findViewById(2131362330)
    val labelView: AppCompatTextView = itemView.findViewById(2131362866)
}
