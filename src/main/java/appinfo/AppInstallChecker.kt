package appinfo

import android.content.Context
import android.hardware.input.InputManager
import android.os.Build

object AppInstallChecker {
    /**
     * The alpha an overlay window over an activity may have and still let touches through: from
     * API 31 the system's maximum obscuring opacity, before that fully opaque.
     */
    @JvmStatic
    fun getOverlayAlpha(context: Context): Float {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return 1f
        val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager? ?: return 1f
        return inputManager.maximumObscuringOpacityForTouch
    }
}
