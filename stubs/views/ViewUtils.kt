// Stand-in for the VK myTarget SDK's view helpers (ad.parser.BridgeListener): inline-video
// support and the pressed-state background of the in-app browser's buttons.
package views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View

object ViewUtils {
    /** Inline video needs a hardware-accelerated view in a hardware-accelerated window. */
    @JvmStatic
    fun canPlayInlineVideo(activity: Activity, view: View): Boolean {
        val flags = activity.window.attributes.flags
        return view.isHardwareAccelerated &&
            (flags and android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0
    }

    @JvmStatic
    fun setPressedBackground(view: View, normalColor: Int, pressedColor: Int) {
        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressedColor))
        states.addState(intArrayOf(), ColorDrawable(normalColor))
        view.background = states
    }
}
