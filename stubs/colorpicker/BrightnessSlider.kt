// Stand-in for the colour picker library's brightness slide bar internals (selector, saved
// preference name, selector position and size, attached picker), named by
// app.tasks.DispatchRunnable kind 4; the library keeps these fields protected.
package colorpicker

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.skydoves.colorpickerview.ColorPickerView

class BrightnessSlider(context: Context) : FrameLayout(context) {
    @JvmField var selector: ImageView? = null
    @JvmField var preferenceName: String? = null
    @JvmField var selectorSize: Int = 0
    @JvmField var selectorPosition: Float = 1.0f
    @JvmField var selectorX: Int = 0
    @JvmField var colorPickerView: ColorPickerView? = null

    /** Keeps [position] inside the bar, half a selector from each end. */
    fun clampPosition(position: Float): Float {
        val half = (selector?.width ?: 0) / 2f
        return if (width - half <= half) half else position.coerceIn(half, width - half)
    }

    /** The picker's colour at the selector's brightness. */
    fun assembleColor(): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(colorPickerView?.pureColor ?: Color.WHITE, hsv)
        hsv[2] = selectorPosition
        return Color.HSVToColor(hsv)
    }
}
