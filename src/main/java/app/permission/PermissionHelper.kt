/*
 * Handles runtime requests for audio recording and notification permissions, and keeps denial
 * times in a preference store. requestAudioPermission and requestNotificationPermission set
 * requestingPermission and call ActivityCompat.requestPermissions with request codes 101, 102 or
 * 103. Results passed to onRequestPermissionsResult clear that flag and write a strictly
 * increasing denial timestamp into the default PrefsStore. A stored timestamp above zero marks an
 * earlier denial. Later requests then re-prompt only when the system allows a rationale, and
 * otherwise open system settings. The instance method getInstance creates and caches one
 * PrefsStore per preference file name, and PrefsStore reaches it through its shared helper.
 */
package app.permission

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import ads.util.AdUtils

import ui.base.BaseActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION
import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The companion holds all the permission logic; an instance carries only getInstance, which backs
 * PrefsStore's per-file cache and uses the instance as its lock.
 */
class PermissionHelper {
    companion object {
        /**
         * onRequestPermissionsResult matches a result against this array with allPermissionsIn, so
         * a request must use exactly this set for its denial to be recorded.
         */
        @JvmField
        val audioPermissions: Array<String> = arrayOf("android.permission.RECORD_AUDIO")

        @JvmField
        val vibratePermissions: Array<String> = arrayOf("android.permission.VIBRATE")

        @JvmField
        val notificationPermissions: Array<String> = arrayOf("android.permission.POST_NOTIFICATIONS")

        /**
         * Goes through the shared helper's cache, so repeated calls with the same file name return
         * the same PrefsStore object.
         */
        @JvmStatic
        fun getPrefs(context: Context): PrefsStore {
            return PrefsStore.helper.getInstance(
                context,
                com.bumptech.glide.d_2.n("", "")
            )
        }

        // Other names callers use for the default preference file.
        @JvmStatic
        fun getInstance(context: Context): PrefsStore = getPrefs(context)

        @JvmStatic
        fun from(context: Context): PrefsStore = getPrefs(context)

        @JvmStatic
        fun getStore(context: Context): PrefsStore = getPrefs(context)

        @JvmStatic
        fun prefs(context: Context): PrefsStore = getPrefs(context)

        /**
         * True only when both arrays have the same length and every entry of permissions occurs in
         * options, in any order: ["a"] against ["a"] gives true, while ["a"] against ["a","b"]
         * fails the size check.
         */
        @JvmStatic
        fun allPermissionsIn(permissions: Array<String>, options: Array<String>): Boolean {
            if (permissions.size != options.size) {
                return false
            }
            for (permission in permissions) {
                var allPermissions = false
                for (inPermission in options) {
                    if (permission == inPermission) {
                        allPermissions = true
                    }
                }
                if (!allPermissions) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns true as soon as any permission allows a rationale, and false for an empty array;
         * POST_NOTIFICATIONS is skipped below API 33, where it is not a runtime permission.
         */
        @JvmStatic
        fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean {
            for (permission in permissions) {
                if (VERSION.SDK_INT >= 33 || !TextUtils.equals(
                        "android.permission.POST_NOTIFICATIONS",
                        permission
                    )
                ) {
                    val shouldShowRationale = if (VERSION.SDK_INT >= 32) {
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    } else if (VERSION.SDK_INT == 31) {
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    } else {
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    }
                    if (shouldShowRationale) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * From API 33 it checks the runtime grant, where 0 is PackageManager.PERMISSION_GRANTED;
         * earlier versions have no such permission, so it asks whether the app's notifications are
         * enabled.
         */
        @JvmStatic
        fun hasNotificationPermission(context: Context): Boolean {
            if (VERSION.SDK_INT >= 33) {
                val permissions = notificationPermissions
                if (ContextCompat.checkSelfPermission(context, permissions[0]) == 0) {
                    return true
                }
                return false
            }
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

        /**
         * With a request code, the settings screen reports back through the activity's
         * onActivityResult; any exception, such as no activity handling the intent, is logged and
         * not rethrown.
         */
        @JvmStatic
        fun openAppSettings(activity: Activity, requestCode: Int?) {
            try {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val fromParts = Uri.fromParts("package", activity.packageName, null as String?)
                intent.setData(fromParts)
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                AdUtils.logError("PermissionSetting", e)
            }
        }

        /**
         * Uses request code 103, the same code as the notification permission request, so one
         * result path handles both; if launching fails, it falls back to the app details page with
         * 103.
         */
        @JvmStatic
        fun enableNotificationSettings(activity: Activity) {
            try {
                val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.applicationInfo.uid)
                activity.startActivityForResult(intent, 103)
            } catch (e: java.lang.Exception) {
                AdUtils.logError("enableNotification", e)
                openAppSettings(activity, 103)
            }
        }

        /**
         * The flag is cleared before the empty check, so a cancelled request with no results still
         * resets it.
         */
        @JvmStatic
        fun onRequestPermissionsResult(
            activity: BaseActivity,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            requestingPermission = false
            if (grantResults.isEmpty()) {
                return
            }
            val length = grantResults.size
            for (i in 0 until length) {
                // A nonzero result is a denial; the whole permissions array decides which key gets
                // the time, and the break keeps it to one write per call.
                if (grantResults[i] != 0) {
                    // Record the denial time; timestamps never go backwards
                    if (allPermissionsIn(permissions, audioPermissions)) {
                        val prefs = getPrefs(activity)
                        val key = com.bumptech.glide.d_2.n("", "")
                        var now = System.currentTimeMillis()
                        // Example: lastRequestTime is 5000 and the clock reads 4990, so 5001 is
                        // stored and becomes the new lastRequestTime.
                        if (now > lastRequestTime) {
                            lastRequestTime = now
                        } else {
                            now = lastRequestTime + 1L
                            lastRequestTime = now
                        }
                        // putLong2 takes the value first and the key second.
                        prefs.putLong2(now, key)
                    }
                    else if (VERSION.SDK_INT >= 33 && allPermissionsIn(
                            permissions,
                            notificationPermissions
                        )
                    ) {
                        val prefs = getPrefs(activity)
                        val key = com.bumptech.glide.d_2.n("", "")
                        var now = System.currentTimeMillis()
                        if (now > lastRequestTime) {
                            lastRequestTime = now
                        } else {
                            now = lastRequestTime + 1L
                            lastRequestTime = now
                        }
                        prefs.putLong2(now, key)
                    }
                    break
                }
            }
        }

        /**
         * Bit 2 of requestId selects the request code: 3 gives 102 and 1 gives 101, so the result
         * can be told apart by caller.
         */
        @JvmStatic
        fun requestAudioPermission(activity: Activity, requestId: Int) {
            var requestCode = 101
            if (requestId and 2 != 0) {
                requestCode = 102
            }
            val permissions = audioPermissions
            // A stored denial time above zero means the user refused before; the request is
            // repeated only while a rationale is allowed, because otherwise the system would
            // refuse without a dialog, so the user is sent to app settings instead.
            if (getPrefs(activity).getLong(
                    com.bumptech.glide.d_2.n("", ""), 0L) > 0
            ) {
                if (shouldShowRationale(activity, permissions)) {
                    requestingPermission = true
                    ActivityCompat.requestPermissions(activity, permissions, requestCode)
                } else {
                    openAppSettings(activity, null)
                }
            } else {
                requestingPermission = true
                ActivityCompat.requestPermissions(activity, permissions, requestCode)
            }
        }

        /**
         * True from a request until its result arrives; the request methods set it and
         * onRequestPermissionsResult clears it.
         */
        @JvmField
        var requestingPermission: Boolean = false

        /**
         * Last denial time written in this process, kept only in memory and starting at 0; it
         * keeps the stored times strictly increasing.
         */
        @JvmField
        var lastRequestTime: Long = 0

        /** The rewarded chain's name (handler2.ActionDispatcher 18) for the shared increasing clock. */
        var last: Long
            get() = lastRequestTime
            set(value) {
                lastRequestTime = value
            }

        /**
         * Returns true when a permission dialog or a settings screen was launched. Example: on API
         * 34 with no stored time, it requests with code 103 and returns true; on API 30 with
         * requestId 0, it returns false and shows nothing.
         */
        @JvmStatic
        fun requestNotificationPermission(activity: Activity, requestId: Int): Boolean {
            // Bit 2 decides whether falling back to the notification settings screen is allowed.
            val isTargetting = requestId and 2 != 0
            if (VERSION.SDK_INT < 33) {
                if (!isTargetting) {
                    return false
                }
                enableNotificationSettings(activity)
            } else {
                val prefs = getPrefs(activity)
                val lastTime = prefs.getLong(
                    com.bumptech.glide.d_2.n("", ""), 0L)
                val permissions = notificationPermissions
                if (lastTime <= 0) {
                    requestingPermission = true
                    ActivityCompat.requestPermissions(activity, permissions, 103)
                } else if (shouldShowRationale(activity, permissions)) {
                    requestingPermission = true
                    ActivityCompat.requestPermissions(activity, permissions, 103)
                } else if (!isTargetting) {
                    return false
                } else {
                    enableNotificationSettings(activity)
                }
            }
            return true
        }

        @JvmStatic
        fun logTimestamp(time: Long) {
            try {
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.ROOT
                ).format(Date(time))
            } catch (e: Exception) {
                time.toString()
            }
        }
    }

    /**
     * Double-checked lookup: the unlocked read covers the common cached case, and the locked
     * re-read stops two threads from creating different stores for one name. The application
     * context is used so that no activity is held by the cache.
     */
    fun getInstance(context: Context, prefFileName: String): PrefsStore {
        val key = prefFileName
        var prefsStore = PrefsStore.cache.get(key)
        if (prefsStore == null) {
            synchronized(this) {
                prefsStore = PrefsStore.cache.get(key)
                if (prefsStore == null) {
                    val preferences = context.getApplicationContext()
                        .getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
                    prefsStore = PrefsStore()
                    // prefs is assigned before the store enters the cache, so no cached store has
                    // prefs uninitialized.
                    prefsStore!!.prefs = preferences
                    PrefsStore.cache.put(prefFileName, prefsStore!!)
                }
            }
        }
        return prefsStore!!
    }
}
