package ad.parser

import android.content.res.Resources

// Density that decoded bitmaps are scaled to: the device's.
object DisplayDensity {
    @JvmStatic
    val targetDensity: Int
        get() = Resources.getSystem().displayMetrics.densityDpi
}
