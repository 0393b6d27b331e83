/*
 * Scrolls the feedback screen when the soft keyboard appears. On each global layout pass it
 * measures how much of the root view's height lies below the visible window frame and treats that
 * as keyboard height.
 */
package feedback

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

internal class KeyboardLayoutListener(
    private val rootView: View,
    private val activity: FeedbackActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.rootView.height
        val keypadHeight = screenHeight - r.bottom
        // keyboard counts as open when it covers more than 15% of the screen
        if (keypadHeight > screenHeight * 0.15f) {
            // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is above
            // 300, so the view scrolls to y 800.
            activity.scrollView.smoothScrollTo(0, keypadHeight)
        }
    }
}
