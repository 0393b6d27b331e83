/*
 * Drag callback for the preset editor list. Rows may be dragged up or down, but no move or swipe
 * is ever acted on. When a drag ends, the row's elevation and translation are reset. If
 * selectedViewHolder is set, that row also plays a settling animation.
 */
package app.equalizer

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity
import lanrilor.sound.loud.speaker.booster.R

class EqItemTouchCallback(val activity: EqEditActivity) : ItemTouchHelper.Callback() {
    var selectedViewHolder: RecyclerView.ViewHolder? = null

    // Dragging up and down only, no swiping.
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 3 is ItemTouchHelper.UP (1) plus DOWN (2); the swipe flags are 0.
        return makeMovementFlags(3, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false tells ItemTouchHelper no move happened, so adapter positions stay as
        // they were.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val itemView = viewHolder.itemView
        // The base clearView is not called, so this restores the elevation saved under
        // ItemTouchHelper's tag during the drag and clears the tag for the next one.
        val previousElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation)
        if (previousElevation is Float) ViewCompat.setElevation(itemView, previousElevation)
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null)
        itemView.translationX = 0.0f
        itemView.translationY = 0.0f
        val selected = selectedViewHolder
        if (selected != null) animateDrop(selected.itemView)
    }


    companion object {
        fun animateDrop(view: View) {
            // Lowers translationZ from 10 to 1 over 300 ms, slowing toward the end.
            val animator = ObjectAnimator.ofFloat(view, "translationZ", 10.0f, 1.0f).apply {
                interpolator = DecelerateInterpolator()
                duration = 300L
            }
            animator.start()
        }
    }
}
