/*
 * Runnable for the floating ball. Index 0 re-runs the locale check with true, and any other index
 * records the close view's window bounds as lastRect, enlarged by floatBtnSize.
 */
package app.volume.ui

import android.graphics.Rect
import android.view.ViewGroup
import android.view.WindowManager
import java.util.Objects

class PositionUpdater(val owner: FloatingBallManager, val index: Int) : Runnable {

    override fun run() {
        when (index) {
            0 -> owner.checkLocaleAndRefresh(true)
            else -> {
                val manager = owner
                val view2 = manager.closeView
                if (view2 != null) {
                    val layoutParams: ViewGroup.LayoutParams? = view2.layoutParams
                    // Nothing is recorded unless the close view exists and its params are
                    // WindowManager.LayoutParams.
                    val windowParams = layoutParams as? WindowManager.LayoutParams
                    if (windowParams != null) {
                        val left = windowParams.x
                        val top = windowParams.y
                        val right = manager.closeView!!.width + left
                        val bottom = manager.closeView!!.height + top
                        val rect = Rect(left, top, right, bottom)
                        manager.lastRect = rect
                        val size = manager.floatBtnSize
                        if (size != null) {
                            // rect and lastRect are the same object, so the negative inset widens
                            // the stored rect. For example, x=100, y=200, a 60x60 view and size 40
                            // give (60, 160, 200, 300).
                            rect.inset(-size, -manager.floatBtnSize!!)
                            Objects.toString(manager.lastRect)
                        }
                    }
                }
            }
        }
    }
}
