package app.dialog2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class PresetViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    @JvmField val icon: AppCompatImageView = itemView.findViewById(2131362263)
    @JvmField val label: AppCompatTextView = itemView.findViewById(2131362825)
    @JvmField val badge: View = itemView.findViewById(2131362980)
}
