package app.click

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom-sheet state callback, by [kind]: 1 = the update prompt's sheet, which stays fully
 * expanded (a drag that would collapse it springs back).
 */
class GainAnimatorUpdateListener(
    private val behavior: BottomSheetBehavior<*>,
    private val kind: Int,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (kind == 1 && (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED)) {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // The slide itself needs nothing (abstract in the base)
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
