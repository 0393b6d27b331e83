/*
 * Holds string flags and limits that steer rating prompts, ads and theme use. Each starts from a
 * built-in default and is overwritten by refresh from common or remote settings. One instance is
 * shared, created through KeepAliveManager.getRateConfig. Refresh also passes the rate limit to
 * AdSettings as three equal delays, and it resets the theme to default when is_ars is "0".
 */
package app.prompt

import ads.AdSettings
import ads.util.AdUtils
import android.content.Context
import android.content.res.Resources
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.settings.AppSettings
import androidx.core.os.ConfigurationCompat
import config.ConfigStore
import theme.ThemeManager
import app.permission.PermissionHelper
import java.util.Locale

class RateConfig {
    companion object {
        val keepAliveManager = KeepAliveManager()

        /**
         * Renamed for the JVM because the property getter would clash with getInstance(); it
         * returns null until the shared instance exists.
         */
        @get:JvmName("getCreatedInstance")
        @Volatile
        var instance: RateConfig? = null

        /** The one config (the splash names it config.AdConfig). */
        @JvmStatic
        fun getInstance(): RateConfig = keepAliveManager.getRateConfig()

        /** The theme grid's names (handler2.ActionDispatcher 16): provider.get() = getInstance(). */
        @JvmStatic
        val provider: Companion get() = this

        @JvmStatic
        fun get(): RateConfig = getInstance()
    }

    /**
     * Flags hold the raw strings read from settings; refresh acts on isArs only when it is exactly
     * "0".
     */
    var isArs = "1"
    var isSrv = "1"
    var isSic = "1"
    var isSni = ""
    var ibFc = "3"
    var lsAlt = "10"
    var showRate = "0"
    /**
     * Minutes, parsed in refresh; a value that is not a whole number falls back to 30.
     */
    var rateLimitMinutes = "30"
    /** Purchase screen style (AppUtils.startIapActivity: "0" = regular/comp by date); no remote key is known, so the default stays. */
    var iapStyle = ""
    /** "0" lets paid themes be used without unlocking; no remote key is known, so the default stays. */
    var themeLock = "1"

    fun load(context: Context) = refresh(context)

    fun refresh(context: Context) {
        // Initialized before any value is read, so the reads below see the stored config.
        ConfigStore.initialize(context)
        showRate = AdUtils.getCommonString(context, null, "show_rate", showRate)
        rateLimitMinutes = AdUtils.getRemoteString("la_rt", rateLimitMinutes)
        lsAlt = AdUtils.getRemoteString("ls_alt", lsAlt)
        isSrv = AdUtils.getRemoteString("is_srv", isSrv)
        ibFc = AdUtils.getRemoteString("ib_fc", ibFc)
        isArs = AdUtils.getRemoteString("is_ars", isArs)
        isSic = AdUtils.getRemoteString("is_sic", isSic)
        // The country guess runs only while isSni is empty, so on later refreshes the previous
        // value is the default for the remote read. For example, SIM country "gb" becomes "GB" and
        // gives "1", which a remote is_sni can still override.
        if (isSni.isEmpty()) {
            val countryCode = getCountryCode(context)
            isSni = if (listOf("US", "DE", "MX", "BR", "CA", "GB").contains(countryCode)) "1" else "0"
        }
        isSni = AdUtils.getRemoteString("is_sni", isSni)
        // For example, "30" gives 30 × 60 × 1000 = 1,800,000 ms, and "abc" falls back to the same
        // value.
        val timeoutMillis = (rateLimitMinutes.toLongOrNull() ?: 30L) * 60 * 1000
        val settings = AdSettings
        settings.config().primaryDelay = timeoutMillis
        settings.config().secondaryDelay = timeoutMillis
        settings.config().tertiaryDelay = timeoutMillis
        // With is_ars "0", a non-default theme is replaced by "default" in both AppSettings and
        // its stored preference.
        if (isArs == "0") {
            val currentTheme = ThemeManager.LOCK.getInstance().getCurrentTheme(context)
            if (currentTheme != "default") {
                val appSettings = AppSettings.getInstance(context)
                appSettings.themeName = "default"
                PermissionHelper.getPrefs(appSettings.context).putString(AppSettings.themeKey, "default")
            }
        }
    }

    /**
     * Tries the SIM country, then the first system locale's country, then the default locale's
     * country. It returns an upper-cased code, or an empty string when none is found, and an empty
     * code never matches the country list.
     */
    private fun getCountryCode(context: Context): String {
        var countryCode = ""
        var result: String? = countryCode
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE)
            if (telephonyManager is TelephonyManager) {
                result = telephonyManager.simCountryIso
                if (TextUtils.isEmpty(result)) {
                    result = countryCode
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            result = countryCode
        }
        if (TextUtils.isEmpty(result)) {
            result = try {
                val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                if (locales.size() <= 0 || locales.get(0) == null) {
                    countryCode
                } else {
                    locales.get(0)!!.country.let { if (TextUtils.isEmpty(it)) countryCode else it }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                countryCode
            }
            if (TextUtils.isEmpty(result)) {
                result = Locale.getDefault()?.let { locale ->
                    if (TextUtils.isEmpty(locale.country)) countryCode else locale.country
                } ?: countryCode
            }
        }
        // Locale.US keeps the upper-casing independent of the device language.
        return result!!.uppercase(Locale.US)
    }
}
