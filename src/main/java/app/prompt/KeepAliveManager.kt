/*
 * Holds lazily created shared VolumeController and RateConfig objects, plus a helper that asks the
 * system to exempt the app from battery optimization. Both getters read the stored instance
 * without a lock first, then recheck it inside a block synchronized on this manager before
 * creating and storing one. The battery helper opens the system exemption dialog, or optionally
 * the app details screen, for a result with the caller's request code.
 */
package app.prompt

import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

class KeepAliveManager {
    fun getVolumeInfo(appContext: Context): VolumeController {
        val existing = VolumeController.instance
        if (existing != null) return existing
        // The recheck inside the lock stops two threads that both saw null from each creating a
        // controller.
        return synchronized(this) {
            VolumeController.instance ?: run {
                val audio = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // The controller is sized from the music stream's maximum volume at first
                // creation; later calls reuse it, whatever context they pass.
                VolumeController(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                    .also { VolumeController.instance = it }
            }
        }
    }

    // The floating menu's name for getVolumeInfo
    fun get(appContext: Context): VolumeController = getVolumeInfo(appContext)

    // AudioVolumeManager's name for getVolumeInfo
    fun getInstance(appContext: Context): VolumeController = getVolumeInfo(appContext)

    fun getRateConfig(): RateConfig {
        val existing = RateConfig.instance
        if (existing != null) return existing
        return synchronized(this) {
            RateConfig.instance ?: RateConfig().also { RateConfig.instance = it }
        }
    }

    companion object {
        // The name TypedCallback kind 12 (MainActivity, request 4844) uses
        fun tryShow(activity: Activity, requestCode: Int, fallbackToDetails: Boolean): Boolean =
            requestIgnoreBatteryOptimization(activity, requestCode, fallbackToDetails)

        /**
         * Returns true only when a settings screen was started. It returns false when the app is
         * already exempt, when no screen is available and the fallback is off, or when launching
         * throws.
         */
        fun requestIgnoreBatteryOptimization(
            activity: Activity,
            requestCode: Int,
            fallbackToDetails: Boolean
        ): Boolean {
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
            // If the power service is missing, this check yields false and the request goes ahead.
            if (powerManager?.isIgnoringBatteryOptimizations(activity.packageName) == true) {
                return false
            }
            return try {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                    data = Uri.parse("package:${activity.packageName}")
                }
                when {
                    // The direct request screen may have no handling activity, so it is resolved
                    // before launching.
                    intent.resolveActivity(activity.packageManager) != null -> {
                        activity.startActivityForResult(intent, requestCode)
                        true
                    }
                    // The details screen is launched without a resolve check; if it cannot start,
                    // the exception is caught below.
                    fallbackToDetails -> {
                        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.parse("package:${activity.packageName}")
                        }
                        activity.startActivityForResult(details, requestCode)
                        true
                    }
                    else -> false
                }
            } catch (exception: Exception) {
                // Errors are logged and reported as false, never rethrown to the caller.
                AdUtils.logError("KeepAliveManager", exception)
                false
            }
        }
    }
}
