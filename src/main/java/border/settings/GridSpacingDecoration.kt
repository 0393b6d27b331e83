/*
 * Splits a fixed gap across the four columns of a grid so that every item gets the same total side
 * padding. With spacing 40, columns 0 to 3 get left/right offsets of 0/30, 10/20, 20/10 and 30/0,
 * so neighbouring items end up 30 + 10 = 40 pixels apart. When p_2.z(activity) is true, the left
 * and right values are swapped.
 */
package border.settings

import android.graphics.Rect
import android.support.v4.media.session.p_2
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lanrilor.sound.loud.speaker.booster.border.BorderSetActivity

internal class GridSpacingDecoration(
    private val activity: BorderSetActivity, private val spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val spanSize = 4 // Span count is fixed to 4
        val column = position % spanSize

        if (p_2.z(activity)) {
            outRect.right = column * spacing / spanSize
            outRect.left = spacing - (column + 1) * spacing / spanSize
        } else {
            outRect.left = column * spacing / spanSize
            outRect.right = spacing - (column + 1) * spacing / spanSize
        }

        // Rows after the first get no top spacing.
        if (position >= spanSize) {
            outRect.top = 0
        }
    }

}
