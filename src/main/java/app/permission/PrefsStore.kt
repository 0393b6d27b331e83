/*
 * Wraps one SharedPreferences file in typed getters and putters. Instances are made and cached per
 * file name by PermissionHelper.getInstance through the shared helper, and every one-argument
 * accessor returns the default file from PermissionHelper.getPrefs. Getters read prefs.all and use
 * a safe cast, so a stored value of another type returns the default instead of throwing. Writes
 * use apply(), which updates memory at once and commits to disk asynchronously.
 */
package app.permission

import android.content.Context
import android.content.SharedPreferences

import java.util.HashMap

class PrefsStore {
    companion object {
        /**
         * The single PermissionHelper whose getInstance, and whose monitor, serve every named-file
         * lookup.
         */
        @JvmField
        val helper: PermissionHelper = PermissionHelper()

        /**
         * Maps a file name to its store; entries are added only by PermissionHelper.getInstance
         * and never removed.
         */
        @JvmField
        @Volatile
        var cache: HashMap<String, PrefsStore> = HashMap<String, PrefsStore>()

        // Set once the rate prompt has been shown in this process.
        @JvmField
        var ratePromptShown: Boolean = false

        // The app's default preference file (the one PermissionHelper.getPrefs opens).
        @JvmStatic
        fun getInstance(context: Context): PrefsStore = PermissionHelper.getPrefs(context)

        @JvmStatic
        fun get(context: Context): PrefsStore = PermissionHelper.getPrefs(context)

        @JvmStatic
        fun getPrefs(context: Context): PrefsStore = PermissionHelper.getPrefs(context)

        @JvmStatic
        fun getDefault(context: Context): PrefsStore = PermissionHelper.getPrefs(context)

        // A named preference file.
        @JvmStatic
        fun open(context: Context, name: String): PrefsStore = helper.getInstance(context, name)

        @JvmStatic
        fun getInstance(context: Context, name: String): PrefsStore = helper.getInstance(context, name)
    }

    /**
     * Set right after construction in PermissionHelper.getInstance; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences

    // Hidden keys are one blank key shared by values of every type: a value of another type reads as the default.
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs.all[key] as? Boolean ?: defValue
    }

    fun getFloat(key: String, defValue: Float): Float {
        return prefs.all[key] as? Float ?: defValue
    }

    fun getInt(key: String, defValue: Int): Int {
        return prefs.all[key] as? Int ?: defValue
    }

    /**
     * No widening between types: if the key holds the Int 5, the cast to Long fails and defValue
     * is returned.
     */
    fun getLong(key: String, defValue: Long): Long {
        return prefs.all[key] as? Long ?: defValue
    }

    fun getString(key: String, defaultValue: String): String {
        return prefs.all[key] as? String ?: defaultValue
    }

    fun putBoolean2(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putFloat2(key: String, value: Float) {
        prefs.edit().putFloat(key, value).apply()
    }

    /**
     * Takes the value first and the key second, unlike putBoolean2 and putFloat2.
     */
    fun putInt2(value: Int, key: String) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putLong2(value: Long, key: String) {
        prefs.edit().putLong(key, value).apply()
    }

    fun putString2(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)

    fun putFloat(key: String, value: Float) = putFloat2(key, value)

    fun putInt(value: Int, key: String) = putInt2(value, key)

    fun putLong(value: Long, key: String) = putLong2(value, key)

    /**
     * A null value makes the editor remove the key, so a later getString returns its default.
     */
    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
