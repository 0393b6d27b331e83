package adsettings

import android.content.Context
import android.content.pm.PackageManager

/** The app's ad account: the application id the manifest gives the ads SDK. */
class AdAccount private constructor(private val context: Context) {
    fun accountId(): String = try {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        info.metaData?.getString("com.google.android.gms.ads.APPLICATION_ID") ?: ""
    } catch (e: Exception) {
        ""
    }

    companion object {
        @JvmStatic
        fun of(context: Context): AdAccount = AdAccount(context.applicationContext)
    }
}
