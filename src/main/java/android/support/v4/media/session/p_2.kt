package android.support.v4.media.session

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.language.AppLanguage
import app.permission.PrefsStore
import com.bumptech.glide.d_2
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

// The app's own statics under a library-looking name: the application instance, the app language
// (saved choice or system) and its locale, RTL, and a few small helpers.
object p_2 {
    // The running application, set in XBoosterApplication.onCreate (also AdUtils.application).
    @JvmField
    var e: XBoosterApplication? = null

    // The language chosen in settings; null = follow the system (SettingsCallback sets it).
    @JvmField
    var f: AppLanguage? = null

    // The app language: the chosen one, else the saved one, else the system's.
    @JvmStatic
    fun s(context: Context): AppLanguage {
        f?.let { return it }
        // SettingsCallback saves the enum name under this key, "" for the system language.
        // The key is hidden (blank) and shared with other settings: only a saved name counts.
        val saved = PrefsStore.getPrefs(context).prefs.all[d_2.n("", "")] as? String ?: ""
        if (saved.isNotEmpty()) {
            AppLanguage.entries.firstOrNull { it.name == saved }?.let {
                f = it
                return it
            }
        }
        return K(Resources.getSystem().configuration.locales.get(0) ?: Locale.getDefault())
    }

    // Locale of an app language.
    @JvmStatic
    fun L(language: AppLanguage): Locale = language.locale

    // App language of a locale; English when the app has no such language.
    @JvmStatic
    fun K(locale: Locale): AppLanguage {
        val code = isoCode(locale.language)
        return AppLanguage.entries.firstOrNull { isoCode(it.locale.language) == code } ?: AppLanguage.EN
    }

    // Applies the app language to the context's resources and returns a context configured for it
    // (attachBaseContext wraps with the result; other callers only refresh their resources).
    @JvmStatic
    fun P(context: Context): Context {
        val locale = L(s(context))
        Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    // Whether the context lays out right to left.
    @JvmStatic
    fun z(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    // A colour given as a string ("#RRGGBB", "#AARRGGBB" or a colour name) under key, else def.
    @JvmStatic
    fun a(json: JSONObject, key: String, def: Int): Int {
        val value = json.optString(key)
        if (value.isEmpty()) return def
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            def
        }
    }

    // Lets a Bundle from another process unparcel the app's own classes.
    @JvmStatic
    fun o(bundle: Bundle?) {
        bundle?.classLoader = p_2::class.java.classLoader
    }

    // POSTs form-encoded params to url and returns the response body, null on an HTTP error.
    @JvmStatic
    fun t(context: Context, url: String, params: String): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.setRequestProperty("User-Agent", context.packageName)
            connection.outputStream.use { it.write(params.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    // Old and new ISO codes of the same language compare equal.
    // The player chooser over the given music apps (ResolveInfo); built and laid out, not shown yet.
    @JvmStatic
    fun u(
        activity: android.app.Activity,
        apps: ArrayList<*>,
        listener: app.dialog3.OnAppSelectedListener,
        dismissListener: android.content.DialogInterface.OnDismissListener
    ): app.dialog3.ListDialog {
        val dialog = app.dialog3.ListDialog(activity, apps, listener, dismissListener)
        dialog.initDialog()
        return dialog
    }

    private fun isoCode(language: String): String = when (language) {
        "id" -> "in"
        "tl" -> "fil"
        else -> language
    }
}
