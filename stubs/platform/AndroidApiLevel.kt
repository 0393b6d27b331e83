// Stand-in for the runtime's platform-version probe named by AppUtils2.addSuppressedSafely.
package platform

import android.os.Build

object AndroidApiLevel {
    @JvmStatic
    val version: Int?
        get() = Build.VERSION.SDK_INT
}
