package ui

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

object WindowHelper {
    /** Lets the navigation bar show the window's own colour, without the system contrast scrim. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun disableContrast(window: Window) {
        window.isNavigationBarContrastEnforced = false
    }
}
