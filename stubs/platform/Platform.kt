// Stand-in for the media player's platform-version helper.
package platform

import android.os.Build

object Platform {
    @JvmStatic
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
