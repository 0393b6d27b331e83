/*
 * Moves the overlay window from its current x to the right edge while a ValueAnimator runs. It
 * shifts y by the held offset only when that offset is non-zero, and it pushes each step to the
 * WindowManager.
 */
package app.overlay2

import android.animation.ValueAnimator
import android.view.WindowManager
import kotlin.jvm.internal.Ref

/**
 * 动画监听器：快速回到最右边（初始位置靠右侧时使用）
 */
class EdgeSnapEndListener(
    private val layoutParams: WindowManager.LayoutParams,
    private val startX: Int,
    private val distance: Int,
    private val offsetHolder: Ref.IntRef,
    private val view: FloatingButtonView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        // The animator runs from 1 to 0, so x goes from startX + distance to startX. For example,
        // startX 930 and distance -230 give 700, then 815 at 0.5, then 930.
        layoutParams.x = (startX + distance * fraction).toInt()
        if (offsetHolder.element != 0) {
            layoutParams.y = (view.savedY + offsetHolder.element * fraction).toInt()
        }
        runCatching {
            view.windowManager?.updateViewLayout(view, layoutParams)
        }
    }
}
