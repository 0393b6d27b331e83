// Stand-in for media3's platform util (its SDK_INT), named by the player kinds of app.tasks.*.
package platform

import android.os.Build

object PlatformInfo {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT
}
