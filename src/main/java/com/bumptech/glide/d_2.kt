package com.bumptech.glide

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.net.Uri
import ads.util.AdUtils
import app.permission.PermissionHelper
import app.prompt.VolumeController
import app.settings.AppSettings
import java.io.File

// The app's own helpers under a library-looking name (not Glide): hidden strings, notification and
// headset checks, the high-volume check, the music player icon, feedback mail.
object d_2 {
    // Hidden string: this build has no decoder, so the text comes back as given (blank stays blank).
    @JvmStatic
    fun n(cipher: String, key: String): String = cipher

    // Whether the app may post notifications.
    @JvmStatic
    fun v(context: Context): Boolean = PermissionHelper.hasNotificationPermission(context)

    // Whether sound goes to headphones (wired, USB or Bluetooth) rather than the speaker.
    @JvmStatic
    fun w(audioManager: AudioManager): Boolean =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            when (it.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET,
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLE_HEADSET -> true
                else -> false
            }
        }

    // Whether raising to systemVolume % with boost % needs the high-volume prompt first: a boost over
    // a system volume at or above the curve's upper anchor (60 %), on an output (headphones = bit 1,
    // speaker = bit 16 of AppSettings.gridColumns) the user has not yet accepted.
    @JvmStatic
    fun H(context: Context, controller: VolumeController, systemVolume: Float, boost: Float): Boolean {
        if (boost <= 0f || systemVolume < 60f) return false
        val mask = if (w(controller.target as AudioManager)) 1 else 16
        return AppSettings.getSettings(context).getGridColumns() and mask == 0
    }

    // Path of the chosen music player's icon (PNG), shown on the settings and music pages.
    @JvmStatic
    fun q(context: Context): String = File(context.filesDir, "music_player_icon.png").absolutePath

    // Opens the store page of the recommended music player (its package is a hidden string).
    @JvmStatic
    fun K(activity: Activity) {
        val packageName = n("", "")
        try {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .setPackage("com.android.vending")
            )
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            } catch (e2: ActivityNotFoundException) {
                AdUtils.logError("openPlayerStore", e2)
            }
        }
    }

    // Sends feedback by mail: the text with its type tags, photos attached; an activity gets the
    // result under 651 (the pages show their thank-you dialog then).
    @JvmStatic
    fun C(context: Context, text: String, photos: List<Uri>?, subject: String, email: String, tags: List<String>) {
        val title = subject.ifEmpty { context.applicationInfo.loadLabel(context.packageManager).toString() }
        val body = if (tags.isEmpty()) text else tags.joinToString(", ") + "\n" + text
        val intent = if (photos.isNullOrEmpty()) {
            Intent(Intent.ACTION_SEND)
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(photos))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        val chooser = Intent.createChooser(intent, title)
        try {
            if (context is Activity) {
                context.startActivityForResult(chooser, 651)
            } else {
                context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: ActivityNotFoundException) {
            AdUtils.logError("sendFeedback", e)
        }
    }

    // Whether a plain (unweighted) entry of the ad order under key is kept: any named network is.
    @JvmStatic
    fun h(context: Context, key: String, entry: String): Boolean = entry.isNotBlank()
}
