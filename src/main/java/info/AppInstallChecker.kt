package info

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object AppInstallChecker {
    /** The installed app's version code (0 when the package manager does not know it). */
    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: Exception) {
        0L
    }
}
