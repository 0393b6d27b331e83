package screen

import android.app.Activity
import analytics.Analytics

/** Screen-level window setup shared by full-screen pages. */
class ScreenHelper {
    companion object {
        /** Hides the navigation bar again (a back press or dialog may have brought it back). */
        fun apply(activity: Activity) {
            Analytics.hideNavigationBar(activity.window)
        }
    }
}
