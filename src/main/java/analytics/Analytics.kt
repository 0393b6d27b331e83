package analytics

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.AppHelper
import app.dialog2.PermissionDialog
import app.equalizer.EqualizerController
import app.equalizer.EqualizerHelper
import app.settings.AppSettings
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger2

// App-wide helper: Firebase event logging, window bar styling, and the equalizer in use.
object Analytics {

    @Volatile
    private var equalizer: AppHelper? = null

    /** Logs [event] with one string parameter ([key] = [value]). */
    @JvmStatic
    fun logEvent(context: Context, event: String, key: String, value: String?) {
        val params = Bundle()
        params.putString(key, value)
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
    }

    /** Logs [event] with [params]; [record] also writes it to the app log. */
    @JvmStatic
    fun logEvent(context: Context, event: String, params: Bundle, record: Boolean) {
        FirebaseAnalytics.getInstance(context).logEvent(event, params)
        if (record) {
            Logger2.getInstance().log("eventName:$event params:$params")
        }
    }

    /** Hides the navigation bar; it comes back for a moment on a swipe. */
    @JvmStatic
    fun hideNavigationBar(window: Window) {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /** Draws the content behind a transparent status bar, with dark icons when [lightBar]. */
    @JvmStatic
    fun setupStatusBar(window: Window?, lightBar: Boolean) {
        if (window == null) return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decor = window.decorView
        @Suppress("DEPRECATION")
        var flags = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        @Suppress("DEPRECATION")
        flags = if (lightBar) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = flags
    }

    /** The resolved value of theme attribute [attr], or null when the theme lacks it. */
    @JvmStatic
    fun resolveTypedValue(attr: Int, context: Context): TypedValue? {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value else null
    }

    /** The permission prompt whose answer goes to [callback]. */
    @JvmStatic
    fun buildPermissionDialog(activity: Activity, callback: (Boolean) -> Unit): PermissionDialog {
        return PermissionDialog(activity, callback)
    }

    /** The equalizer in use: DynamicsProcessing on the new engine, else the legacy Equalizer. */
    @JvmStatic
    fun getInstance(): AppHelper {
        equalizer?.let { return it }
        return synchronized(this) {
            equalizer ?: (if (AppSettings.newEqualizer) EqualizerController()
            else EqualizerHelper.instance ?: EqualizerHelper().also { EqualizerHelper.instance = it })
                .also { equalizer = it }
        }
    }
}
