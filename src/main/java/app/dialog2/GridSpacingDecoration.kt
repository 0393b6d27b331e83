/*
 * Spaces the preset grid's cells. The horizontal gaps split sideSpacing across the columns so
 * every column gets the same total inset, mirrored in right-to-left layouts. The first row gets
 * topSpacing above it, and the last row gets topSpacing below it instead of bottomSpacing.
 */
package app.dialog2

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.R

class GridSpacingDecoration(
    activity: FragmentActivity,
    @JvmField val spanCount: Int,
) : RecyclerView.ItemDecoration() {
    @JvmField val rtl: Boolean = android.support.v4.media.session.p_2.z(activity)

    @JvmField val topSpacing: Int = com.bumptech.glide.c_2.r(R.dimen.size_48dp, activity)

    @JvmField val bottomSpacing: Int = com.bumptech.glide.c_2.r(R.dimen.grid_spacing_bottom, activity)

    @JvmField val sideSpacing: Int = com.bumptech.glide.c_2.r(R.dimen.size_36dp, activity)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val adapter = parent.getAdapter() ?: return
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val totalItems = adapter.getItemCount()
        // Ceiling division: 7 items in 3 columns give 3 rows, so positions 6 and up form the last
        // row.
        val rows = (totalItems + spanCount - 1) / spanCount
        val totalHSpacing = sideSpacing

        if (rtl) {
            outRect.left = totalHSpacing - totalHSpacing * (column + 1) / spanCount
            outRect.right = totalHSpacing * column / spanCount
        } else {
            // Example with spanCount 3 and sideSpacing 36: the columns get left/right insets of
            // 0/24, 12/12 and 24/0, each totalling 24.
            outRect.left = totalHSpacing * column / spanCount
            outRect.right = totalHSpacing - totalHSpacing * (column + 1) / spanCount
        }

        outRect.top = if (position < spanCount) topSpacing else 0
        outRect.bottom = if (position >= (rows - 1) * spanCount) topSpacing else bottomSpacing
    }
}
