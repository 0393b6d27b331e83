package app.ui

import android.os.SystemClock
import android.view.View
import kotlin.math.roundToInt

/** Small view helpers of the floating booster dialog. */
object UiUtils {
    private const val CLICK_GAP_MS = 600L

    /** Click listener that ignores a second tap within [CLICK_GAP_MS]. */
    @JvmStatic
    fun setSafeClickListener(listener: (View) -> Any?, view: View) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= CLICK_GAP_MS) {
                last = now
                listener(it)
            }
        }
    }

    /** A volume percent as the whole number the seek bars and level items use. */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
