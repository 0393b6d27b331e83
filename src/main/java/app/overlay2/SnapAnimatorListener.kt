package app.overlay2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.WindowManager

/**
 * End of the animated snap to an edge: the position is saved as fractions of the available width
 * and height, and the recorded down position is cleared.
 */
class SnapAnimatorListener(
    private val button: FloatingButtonView,
    private val layoutParams: WindowManager.LayoutParams,
    private val availableWidth: Int,
    private val availableHeight: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        button.invalidate()
        button.savePosition(
            if (availableWidth > 0) layoutParams.x.toFloat() / availableWidth else 0f,
            if (availableHeight > 0) layoutParams.y.toFloat() / availableHeight else 0f
        )
        button.savedX = -1
        button.savedY = -1
    }
}
