package util

import com.google.android.play.core.appupdate.AppUpdateInfo

// Reads Play's update info for the update manager.
object AppInstallChecker {
    /** Play offers a newer version (update availability 2, UPDATE_AVAILABLE). */
    @JvmStatic
    fun isAvailable(info: AppUpdateInfo): Boolean = info.updateAvailability() == 2
}
