/*
 * Gathers static helpers for the app's ad, theme, remote config, debug logging and low-level I/O
 * code. Config lookups first try remote values from MarqueeOptions. They then fall back to a JSON
 * string stored under extends_data in the ServerConfig preferences. That same stored string's
 * use_remote_config entry decides whether the remote step runs at all. Theme and drawable helpers
 * resolve values through ThemeConfig and ThemeManager and pass resources to Glide, skipping
 * activities that are null, finishing or destroyed. Debug output is gated by the companion's
 * debugEnabled flag, which initDebugMode sets from device settings, manifest metadata or a system
 * property.
 */
package ads.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.os.StrictMode
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EdgeEffect
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import animation.BubbleScaleStrategy
import animation.GainAnimatorListener
import animation.GainAnimatorUpdateListener
import animation.GainStrategy
import animation.GainStrategyType
import animation.TranslateStrategy
import app.AppHelper
import app.ads.callbacks.ClickDispatcher
import app.handler2.ActionDispatcher
import app.logging.LogFileWriter
import app.media.util.AppUtils2
import app.volume.ui.ResultCallback
import callback.Action
import callback.ValueCallback
import androidx.core.widget.EdgeEffectCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.module.GlideModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.core.content.ContextCompat
import concurrent.ListenerNode
import concurrent.ResolvableTask
import concurrent.WaiterNode
import config.MarqueeOptions
import http.ContentType
import http.HttpRequest
import http.HttpResponse
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.net.Socket
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import ltd.sd.common.core.service.DownloadService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import stream.BufferedByteSink
import stream.BufferedByteSource
import stream.ByteSink
import stream.ByteSource
import stream.Deadline
import stream.SinkAdapter
import stream.SocketDeadline
import stream.SourceAdapter
import theme.BitmapLoadTarget
import theme.ThemeConfig
import theme.ThemeManager
import theme.ViewCallback
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.R

/**
 * The only instance members are the five abstract update hooks below; every helper lives in the
 * companion, so callers use them without an instance.
 */
abstract class AdUtils {

    // Atomic updates of waiter, listener and value state, supplied by subclasses.
    abstract fun setNextWaiter(waiter: WaiterNode?, next: WaiterNode?)

    abstract fun setWaiterThread(waiter: WaiterNode?, thread: Thread?)

    /**
     * Each compareAndSet hook returns whether the swap from expect to update happened, so a false
     * result tells the caller another update got there first.
     */
    abstract fun compareAndSetListeners(future: ResolvableTask?, expect: ListenerNode?, update: ListenerNode?): Boolean

    abstract fun compareAndSetValue(future: ResolvableTask?, expect: Any?, update: Any?): Boolean

    abstract fun compareAndSetWaiters(future: ResolvableTask?, expect: WaiterNode?, update: WaiterNode?): Boolean

    companion object {
        /**
         * Read by logError: when null, errors go only to Crashlytics and the file log is skipped,
         * so this must be set early for file logging to work.
         */
        @JvmField
        var application: XBoosterApplication? = null
        /**
         * Gates logDebugIfEnabled and logIfDebug. Only initDebugMode sets it, and nothing in this
         * class sets it back to false.
         */
        @JvmField
        var debugEnabled: Boolean = false
        /**
         * Makes initDebugMode run its checks at most once, even when every check fails or throws.
         */
        @JvmField
        var debugInitialized: Boolean = false

        /**
         * Returns the raw JSON text that isRemoteConfigEnabled and the common-config getters fall
         * back to. A missing key gives an empty string rather than null.
         */
        fun getExtendsData(context: Context): String? {
            return getServerConfigPrefs(context)
                .getString("extends_data", "")
        }

        /**
         * Builds <filesDir>/lib_promote_ad and creates it if it is missing. Any failure returns an
         * empty string rather than throwing: a missing files dir, a refused mkdir or any
         * throwable. Callers must check for that empty string before building file paths on it.
         */
        fun getPromoteAdDir(service: DownloadService): String {
            return try {
                val filesDir = service.getFilesDir()
                if (filesDir.exists()) {
                    val adDir = File(
                        filesDir.absolutePath + File.separator + "lib_promote_ad"
                    )
                    if (!adDir.exists()) {
                        if (adDir.mkdir()) adDir.absolutePath else ""
                    } else {
                        adDir.absolutePath
                    }
                } else ""
            } catch (th: Throwable) {
                th.printStackTrace()
                ""
            }
        }

        /**
         * Packs today's date in the fixed GMT+8 zone as a yyyymmdd integer, so the code rolls over
         * at that zone's midnight whatever the device zone is. Calendar.MONTH is zero-based, hence
         * the + 1. E.g. year Y, March, day 5 gives Y*10000 + 3*100 + 5 = Y0305.
         */
        fun getDateCode(): Int {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
            return calendar[Calendar.YEAR] * 10000 + (calendar[Calendar.MONTH] + 1) * 100 + calendar[Calendar.DAY_OF_MONTH]
        }

        /** The splash's name for [getRemoteString]. */
        fun readString(key: String, default: String): String = getRemoteString(key, default)

        /**
         * Any exception from the remote options store returns the caller's default, so callers
         * never see a failure from that lookup.
         */
        fun getRemoteString(key: String, default: String): String {
            return try {
                MarqueeOptions.getInstance().getString(key, default)
            } catch (e: Exception) {
                e.printStackTrace()
                default
            }
        }

        @JvmStatic
        fun getServerConfigPrefs(context: Context): SharedPreferences {
            return try {
                context.getSharedPreferences("ServerConfig", Context.MODE_PRIVATE)
            } catch (e: NullPointerException) {
                e.printStackTrace()
                context.getSharedPreferences("ServerConfig", Context.MODE_PRIVATE)
            }
        }

        @JvmStatic
        fun resolveThemeResId(attr: Int, context: Context, theme: ThemeConfig): Int {
            return try {
                val typedValue = TypedValue()
                context.setTheme(theme.getThemeColor(context))
                context.theme.resolveAttribute(attr, typedValue, true)
                typedValue.resourceId
            } catch (e: Exception) {
                logError("resolveError", e)
                0
            }
        }

        /**
         * Tries up to 100 names of the form .font<pid>-<tid>-<i> in the cache dir and returns the
         * first file that createNewFile newly creates. Names already taken, or failing with
         * IOException, move on to the next index. Null means there is no cache dir or all 100
         * attempts failed.
         */
        fun createTempFontFile(context: Context): File? {
            val cacheDir: File = context.getCacheDir() ?: return null
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            for (i in 0..99) {
                val file = File(cacheDir, "$prefix$i")
                try {
                    if (file.createNewFile()) return file
                } catch (ignore: IOException) {
                }
            }
            return null
        }

        /**
         * All eight refreshThemeCache variants do the same thing: fetch the ThemeManager instance
         * and discard it. Their only effect is whatever getInstance itself does.
         */
        @JvmStatic
        fun refreshThemeCache1() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache2() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache3() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache4() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache5() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache6() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache7() {
            ThemeManager.LOCK.getInstance()
        }

        @JvmStatic
        fun refreshThemeCache8() {
            ThemeManager.LOCK.getInstance()
        }

        /**
         * Maps the current theme name to a style resource. Any name outside the eight listed falls
         * back to AppTheme_Default, the same style "default" gets.
         */
        @JvmStatic
        fun getThemeStyleResId(context: Context): Int {
            val themeName: String = ThemeManager.LOCK.getInstance().getCurrentTheme(context)
            return when (themeName) {
                "default" -> R.style.AppTheme_Default
                "cost1" -> R.style.AppTheme_Cost1
                "cost2" -> R.style.AppTheme_Cost2
                "cost3" -> R.style.AppTheme_Cost3
                "cost4" -> R.style.AppTheme_Cost4
                "cost5" -> R.style.AppTheme_Cost5
                "free1" -> R.style.AppTheme_Free1
                "free2" -> R.style.AppTheme_Free2
                else -> R.style.AppTheme_Default
            }
        }

        @JvmStatic
        fun getThemeName(context: Context): String {
            return ThemeManager.LOCK.getInstance().getCurrentTheme(context)
        }

        /** The unlock dialog's name for [getThemeName] ("cost2" picks its icon). */
        @JvmStatic
        fun getThemeCostType(context: Context): String = getThemeName(context)

        /**
         * Reverses getDateCode's packing: code / 10000 is the year, the middle two digits minus 1
         * are the zero-based month, and the last two are the day. E.g. a code ending in 0305 gives
         * month index 2 and day 5. Unlike getDateCode this uses the device's default zone and
         * keeps the current time of day.
         */
        fun dateCodeToMillis(code: Int): Long {
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = code / 10000
            calendar[Calendar.MONTH] = (code % 10000) / 100 - 1
            calendar[Calendar.DAY_OF_MONTH] = code % 100
            return calendar.timeInMillis
        }

        /**
         * Keywords come from the remote value ad_key_words_filter, read as a JSON array of
         * strings. The match is a case-sensitive substring test, so ["promo"] matches "big promo
         * today" but not "Promo". Empty text, an empty list value or malformed JSON all count as
         * no match.
         */
        fun containsAdKeyword(text: String): Boolean {
            val keywords = getRemoteString("ad_key_words_filter", "[]")
            if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(text)) {
                return false
            }
            try {
                val arr = JSONArray(keywords)
                for (i in 0 until arr.length()) {
                    if (text.contains(arr.getString(i))) return true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * True only when the error has a cause and its message contains getsockname failed; either
         * one missing gives false.
         */
        fun isSocketNameError(e: AssertionError): Boolean {
            return e.cause != null && e.message != null
                    && e.message.toString().contains("getsockname failed")
        }

        /**
         * Listed codes go on to the no-store checks, and every unlisted code is not cacheable. 302
         * and 307 go on only if the response has an Expires header, a max-age, or public or
         * private. E.g. a 302 with just Cache-Control: max-age=60 continues, while a bare 302
         * returns false.
         */
        fun isCacheable(response: HttpResponse, request: HttpRequest): Boolean {
            when (response.code) {
                200, 410, 414, 501, 203, 204 -> {}
                308, 404, 405, 300, 301 -> {}
                307, 302 -> if (response.header("Expires") == null && response.cacheControl().maxAgeSeconds == -1 && !response.cacheControl().isPublic && !response.cacheControl().isPrivate) {
                    return false
                }

                else -> return false
            }
            // A no-store directive on either the response or the request blocks caching; the
            // request's directive is checked only after the response passes.
            if (response.cacheControl().noStore) {
                return false
            }
            // The request's cache directives are parsed from its headers on first use.
            var requestCacheControl = request.lazyCacheControl
            if (requestCacheControl == null) {
                requestCacheControl = http.CacheControl.parse(request.headers)
                request.lazyCacheControl = requestCacheControl
            }
            return !requestCacheControl.noStore
        }

        /**
         * Only the five cost titles count as paid. The default title, both free titles and any
         * unknown title return false.
         */
        fun isPaidTheme(theme: ThemeConfig, context: Context): Boolean {
            val themeTitle = theme.getThemeTitle(context)
            return when (themeTitle) {
                theme.themeDefault -> false
                theme.themeCost1, theme.themeCost2, theme.themeCost3, theme.themeCost4, theme.themeCost5 -> true
                theme.themeFree1 -> false
                theme.themeFree2 -> false
                else -> false
            }
        }

        /**
         * Compares the string that the context's current theme gives for a fixed attribute with
         * the ThemeConfig's title. A different string means changed. A missing string value or any
         * exception reports unchanged.
         */
        fun isThemeChanged(theme: ThemeConfig, context: Context): Boolean {
            return try {
                val typedValue = TypedValue()
                context.theme.resolveAttribute(2130970088, typedValue, true)
                val currentTitle = typedValue.string ?: return false
                currentTitle.toString() != theme.getThemeTitle(context)
            } catch (e: Exception) {
                logError("resolveError", e)
                false
            }
        }

        /**
         * TRANSLATE receives the action through its constructor. The other two types are built
         * empty and then given the action and the default update listener.
         */
        fun createStrategy(type: GainStrategyType, action: Action): GainStrategy {
            return when (type) {
                GainStrategyType.TRANSLATE -> TranslateStrategy(action)
                GainStrategyType.BUBBLE_SCALE -> BubbleScaleStrategy().also {
                    it.action = action
                    it.updateListener = GainAnimatorUpdateListener.DEFAULT
                }

                GainStrategyType.COLOR_FADE -> GainAnimatorListener().also {
                    it.action = action
                    it.updateListener = GainAnimatorUpdateListener.DEFAULT
                }
            }
        }

        /**
         * The load goes through the application context, so Glide ties it to the application's
         * lifecycle, not the activity's. Calls for a null, finishing or destroyed activity are
         * dropped, and the callback is then never invoked.
         */
        fun loadDrawable(activity: Activity?, resId: Int, callback: ValueCallback<*>) {
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                Glide.with(activity.applicationContext).load(resId)
                    .into(BitmapLoadTarget(callback, 0))
            }
        }

        @JvmStatic
        fun logError(tag: String, throwable: Throwable) {
            throwable.printStackTrace()
            val msg = when (throwable) {
                is Error -> throwable.toString()
                is Exception -> throwable.toString()
                else -> throwable.toString()
            }
            val app = application
            if (app != null) {
                try {
                    GlobalScope.launch(Dispatchers.IO) {
                        LogFileWriter.log(app, "$tag $throwable")
                    }
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Sends the message through the debugEnabled gate with no tag.
         */
        fun logDebug(message: String) {
            logDebugIfEnabled(null, message)
        }

        /**
         * Maps the whole file read-only. The buffer stays usable after use closes the descriptor
         * and stream, because a mapping does not depend on its channel once made. A null
         * descriptor or an IOException returns null.
         */
        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            return try {
                val fd = context.contentResolver.openFileDescriptor(uri, "r", null)
                if (fd == null) return null
                fd.use {
                    FileInputStream(it.fileDescriptor).use { input ->
                        val channel = input.channel
                        channel.map(
                            FileChannel.MapMode.READ_ONLY,
                            0L,
                            channel.size()
                        )
                    }
                }
            } catch (ignore: IOException) {
                null
            }
        }

        @JvmStatic
        fun logMessage(tag: String?, message: String) {
            // Only the prefix is built; nothing is written out.
            if (tag != null) {
                tag.plus(": ")
            }
        }

        /**
         * On API 31 and later the compat call returns the distance the effect actually consumed,
         * which can be less than requested. Older versions apply the full pull and report all of
         * deltaDistance as consumed.
         */
        fun pullEdgeEffect(
            edgeEffect: EdgeEffect,
            deltaDistance: Float,
            displacement: Float
        ): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectCompat.onPullDistance(
                    edgeEffect,
                    deltaDistance,
                    displacement
                )
            }
            edgeEffect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * Checks three settings in order: secure bluetooth_name, system bluetooth_name, then
         * global device_name. It returns true on the first one equal to debug_phone. A throwing
         * check is logged when debug is on, and the next check is tried.
         */
        fun isDebugDevice(context: Context): Boolean {
            val resolver = context.contentResolver
            try {
                if ("debug_phone" == Settings.Secure.getString(resolver, "bluetooth_name")) {
                    return true
                }
            } catch (th: Throwable) {
                logIfDebug(null, "LoggingUtils: case 0 failure")
            }
            try {
                if ("debug_phone" == Settings.System.getString(resolver, "bluetooth_name")) {
                    return true
                }
            } catch (th2: Throwable) {
                logIfDebug(null, "LoggingUtils: case 1 failure")
            }
            return try {
                "debug_phone" == Settings.Global.getString(resolver, "device_name")
            } catch (th3: Throwable) {
                logIfDebug(null, "LoggingUtils: case 2 failure")
                false
            }
        }

        /**
         * Turns a format error from parseMediaTypeOrThrow into null; other exception types still
         * propagate.
         */
        fun String.parseMediaTypeOrNull(): ContentType? {
            return try {
                parseMediaTypeOrThrow()
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        /**
         * Expects the writer to have put a nonzero int before a present value and 0 for null. The
         * flag int is consumed in both cases, keeping the parcel position in step.
         */
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else null
        }

        /**
         * Needs a no-argument constructor. A missing class throws IllegalArgumentException. Any
         * reflective failure throws RuntimeException through throwGlideModuleError. An instance
         * that is not a GlideModule throws RuntimeException with the instance in the message.
         */
        fun loadGlideModule(className: String) {
            val clazz: Class<*> = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            var module: Any? = null
            try {
                module = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwGlideModuleError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwGlideModuleError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwGlideModuleError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwGlideModuleError(clazz, e)
            }
            if (module !is GlideModule) {
                throw RuntimeException(
                    "Expected instanceof GlideModule, but found: $module"
                )
            }
        }

        /**
         * The stored JSON has the shape {"1":[{"<adId>":n},...]}. Starting from {"1":[{"a":2}]},
         * adId a rewrites it to {"1":[{"a":3}]}, and adId b appends {"b":1}. A parse error or
         * other exception is printed and leaves the stored value as it was.
         */
        fun incrementAdViewCount(activity: Activity, adId: String) {
            val adViewCount = getServerConfigPrefs(activity).getString("ad_view_count", "")
            try {
                if (adViewCount != "") {
                    val root = JSONObject(adViewCount)
                    if (root.has("1")) {
                        val calls = root.optJSONArray("1")
                        val newCalls = JSONArray()
                        var found = false
                        for (i in 0 until calls.length()) {
                            val call = calls.getJSONObject(i)
                            if (call.has(adId)) {
                                found = true
                                // The matching entry is rebuilt holding only this key, so any
                                // other keys it carried are dropped.
                                val count = call.optInt(adId) + 1
                                val updated = JSONObject()
                                updated.put(adId, count)
                                newCalls.put(updated)
                            } else {
                                newCalls.put(call)
                            }
                        }
                        // No entry held the id, so a new one starting at 1 goes at the end of the
                        // array.
                        if (!found) {
                            val entry = JSONObject()
                            entry.put(adId, 1)
                            newCalls.put(entry)
                        }
                        root.remove("" + 1)
                        root.put("" + 1, newCalls)
                    } else {
                        // The object exists but has no "1" array yet, so one is created holding
                        // just this id at count 1.
                        val entry = JSONObject()
                        entry.put(adId, 1)
                        val arr = JSONArray()
                        arr.put(entry)
                        root.put("1", arr)
                    }
                    getServerConfigPrefs(activity)
                        .edit().putString("ad_view_count", root.toString()).apply()
                } else {
                    // Nothing stored yet, so the structure starts fresh with this id at count 1.
                    val root = JSONObject()
                    val entry = JSONObject()
                    entry.put(adId, 1)
                    val arr = JSONArray()
                    arr.put(entry)
                    root.put("1", arr)
                    getServerConfigPrefs(activity)
                        .edit().putString("ad_view_count", root.toString()).apply()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Adds each revenue event to a running float total kept in AppUtils2's preferences until
         * the total reaches 0.01. It then logs Total_Ads_Revenue_001 with the whole total in USD
         * and resets the stored total to 0. E.g. 0.004 stored plus 0.007 gives 0.011, which is
         * sent. 0.004 plus 0.005 gives 0.009, which is stored for next time.
         */
        fun reportAdRevenue(context: Context, bundle: Bundle) {
            // The value is narrowed from double to float, so the running total is kept at float
            // precision.
            val revenue = bundle.getDouble("value").toFloat()
            // Opens the preferences on first use so the !! read below finds them set.
            if (AppUtils2.preferences == null) {
                AppUtils2.preferences =
                    context.getSharedPreferences("sp_tai_chi", Context.MODE_PRIVATE)
            }
            val cached = AppUtils2.preferences!!.getFloat("taichiTroasCache", 0.0f)
            val total = cached + revenue
            if (AppHelper.enabled) {
                kotlin.jvm.internal.i_2.q(
                    "TaiChiHelper admobStatistic last=" + cached + " curr=" + revenue + " all=" + total
                )
            }
            if (total.toDouble() >= 0.01) {
                val params = Bundle()
                params.putDouble("value", total.toDouble())
                params.putString("currency", "USD")
                FirebaseAnalytics.getInstance(context)
                    .logEvent("Total_Ads_Revenue_001", params)
                if (AppHelper.enabled) {
                    kotlin.jvm.internal.i_2.q(
                        "sendEvent--Total_Ads_Revenue_001 | $params"
                    )
                }
                AppUtils2.saveTroasCache(context, 0.0f)
            } else {
                AppUtils2.saveTroasCache(context, total)
            }
        }

        /**
         * Same gate as logIfDebug; both pass to logMessage only while debugEnabled is true.
         */
        @JvmStatic
        fun logDebugIfEnabled(tag: String?, message: String) {
            if (debugEnabled) {
                logMessage(tag, message)
            }
        }

        /**
         * Clamps to the Int range before rounding instead of letting the conversion wrap. E.g.
         * 3.0E9 gives Int.MAX_VALUE, -2.5 rounds half up to -2, and NaN throws
         * IllegalArgumentException.
         */
        fun roundToInt(value: Double): Int {
            if (java.lang.Double.isNaN(value)) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return when {
                value > 2.147483647E9 -> Int.MAX_VALUE
                value < -2.147483648E9 -> Int.MIN_VALUE
                else -> Math.round(value).toInt()
            }
        }

        /**
         * Reads a system property named from the package name plus a fixed suffix, calling
         * SystemProperties.get by reflection because that class is not public API. Only the exact
         * value "1" returns true. An empty value or any reflection error counts as absent and
         * returns false.
         */
        fun isDebugSystemProperty(context: Context): Boolean {
            val key = context.packageName + "_mytarget_debug"
            var result: String? = null
            try {
                result = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
                    .invoke(null, key) as String?
                if (TextUtils.isEmpty(result)) {
                    logDebugIfEnabled(null, "SystemUtils: value in system properties is null for $key")
                    result = null
                }
            } catch (e: Throwable) {
                kotlin.jvm.internal.i_2.w(
                    e,
                    StringBuilder("SystemUtils: error occurred when getting value for property - ")
                        .append(key).append(", "),
                    null
                )
                result = null
            }
            if ("1".toString() == result) {
                logDebugIfEnabled(null, "LoggingUtils: debug data in SystemProperties has been found")
                return true
            }
            logDebugIfEnabled(null, "LoggingUtils: no debug data in SystemProperties")
            return false
        }

        /**
         * Math.round on a float already saturates at the Int bounds, so NaN is the only input that
         * needs its own check.
         */
        fun roundFloat(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        fun ByteSink.toSink(): BufferedByteSink {
            return BufferedByteSink(this)
        }

        fun ByteSource.toSource(): BufferedByteSource {
            return BufferedByteSource(this)
        }

        /**
         * Repeats the activity guard before delegating to loadDrawable. Any exception while
         * starting the load is logged under loadDrawableError and not thrown.
         */
        @JvmStatic
        fun loadTintedDrawable(
            imageView: AppCompatImageView, activity: Activity?,
            resId: Int, colorStateList: ColorStateList?
        ) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            try {
                loadDrawable(
                    activity,
                    resId,
                    ActionDispatcher(17, imageView, colorStateList)
                )
            } catch (e: Exception) {
                logError("loadDrawableError", e)
            }
        }

        /**
         * Despite the name and shared error tag, no Glide load happens here. It resolves the
         * fallback color state list and passes it with attr to ThemeConfig.applyTint for the view.
         */
        fun loadThemedDrawable(
            theme: ThemeConfig, imageView: AppCompatImageView,
            activity: Activity?, attr: Int, fallback: Int
        ) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            try {
                val colors = ContextCompat.getColorStateList(activity, fallback)
                theme.applyTint(imageView, activity, attr, colors)
            } catch (e: Exception) {
                logError("loadDrawableError", e)
            }
        }

        /**
         * Tries device settings, then manifest metadata, then the system property, and stops at
         * the first that enables debug. debugInitialized is set before the checks, so a run that
         * throws or finds nothing is never repeated. A context that already has debugEnabled skips
         * everything.
         */
        fun initDebugMode(context: Context) {
            if (debugEnabled || debugInitialized) return
            debugInitialized = true
            try {
                if (isDebugDevice(context)) {
                    debugEnabled = true
                    logDebugIfEnabled(
                        null,
                        "LoggingUtils: debug mode is enabled by device name"
                    )
                    return
                }
                var metaValue: Int? = null
                try {
                    val appInfo = context.packageManager.getApplicationInfo(
                        context.packageName, 128
                    )
                    // A metadata value that is not an Integer makes cast throw. That is caught and
                    // leaves metaValue null, so debug stays off by this route.
                    metaValue = Int::class.javaObjectType.cast(
                        appInfo.metaData["com.my.target.debugMode"]
                    )
                } catch (e: Throwable) {
                    kotlin.jvm.internal.i_2.w(
                        e,
                        StringBuilder("SystemUtils: exception when access to application info with key - com.my.target.debugMode, "),
                        null
                    )
                }
                // Only an integer 1 in the metadata enables debug; a missing key or any other
                // number falls through to the system property.
                if (Integer.valueOf(1) == metaValue) {
                    debugEnabled = true
                    logDebugIfEnabled(
                        null,
                        "LoggingUtils: debug mode is enabled by manifest metadata"
                    )
                    return
                }
                if (isDebugSystemProperty(context)) {
                    debugEnabled = true
                    logDebugIfEnabled(
                        null,
                        "LoggingUtils: debug mode is enabled by system properties"
                    )
                }
            } catch (ignore: Throwable) {
            }
        }

        /**
         * Wraps the socket's output stream in two SinkAdapter layers. Both layers share one
         * SocketDeadline bound to this socket, so a timeout applies across both.
         */
        fun openSocketSink(socket: Socket): SinkAdapter {
            val timeout = SocketDeadline(socket)
            val source = SinkAdapter(
                0,
                timeout,
                SinkAdapter(1, socket.getOutputStream(), timeout)
            )
            return source
        }

        fun logIfDebug(tag: String?, message: String) {
            if (debugEnabled) {
                logMessage(tag, message)
            }
        }

        /**
         * Uses a plain Deadline, unlike openSocketSource and openSocketSink, which bind a
         * SocketDeadline to the socket.
         */
        fun InputStream.createSource(): SourceAdapter {
            return SourceAdapter(this, Deadline())
        }

        /**
         * Mirrors openSocketSink for input: an inner adapter over the socket's input stream and an
         * outer one, sharing one SocketDeadline.
         */
        fun openSocketSource(socket: Socket): SourceAdapter {
            val timeout = SocketDeadline(socket)
            return SourceAdapter(
                timeout,
                SourceAdapter(socket.getInputStream(), timeout)
            )
        }

        /**
         * Below API 31 this reports 0 rather than asking the edge effect.
         */
        fun getEdgeEffectDistance(edgeEffect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompat.getDistance(edgeEffect)
            } else 0.0f
        }

        /**
         * Overwrites the file with the raw resource's bytes in 1024-byte chunks, allowing disk
         * writes on this thread under StrictMode for the duration. Returns false on IOException
         * and rethrows any other throwable. On every path it restores the previous thread policy
         * and closes both streams.
         */
        fun copyRawResource(file: File, resources: Resources, resId: Int): Boolean {
            val inputStream = resources.openRawResource(resId)
            return try {
                // allowThreadDiskWrites returns the policy that was in force, and each branch
                // below restores it before leaving.
                val policy = StrictMode.allowThreadDiskWrites()
                var output: FileOutputStream? = null
                try {
                    output = FileOutputStream(file, false)
                    val buffer = ByteArray(1024)
                    while (true) {
                        val bytesRead = inputStream.read(buffer)
                        if (bytesRead == -1) break
                        output.write(buffer, 0, bytesRead)
                    }
                    closeQuietly(output)
                    StrictMode.setThreadPolicy(policy)
                    true
                } catch (e: IOException) {
                    e.message
                    closeQuietly(output)
                    StrictMode.setThreadPolicy(policy)
                    false
                } catch (th: Throwable) {
                    closeQuietly(output)
                    StrictMode.setThreadPolicy(policy)
                    throw th
                }
            } finally {
                closeQuietly(inputStream)
            }
        }

        /**
         * Requires a type/subtype prefix at the start, then matches parameters one at a time from
         * where the previous match ended. Any stretch the parameter pattern cannot match throws
         * with that remaining text. Names and values are stored in pairs, so the array alternates
         * name, value.
         */
        fun String.parseMediaTypeOrThrow(): ContentType {
            val matcher = ContentType.TYPE_SUBTYPE_PATTERN.matcher(this)
            if (matcher.lookingAt().not()) {
                throw IllegalArgumentException(
                    "No subtype found for: \"" + this + '\"'
                )
            }
            matcher.group(1).lowercase(Locale.US)
            matcher.group(2).lowercase(Locale.US)
            val parameterNamesAndValues = ArrayList<String>()
            val parameterMatcher = ContentType.PARAMETER_PATTERN.matcher(this)
            var s = matcher.end()
            while (s < this.length) {
                parameterMatcher.region(s, this.length)
                if (parameterMatcher.lookingAt().not()) {
                    val parameter = this.substring(s)
                    throw IllegalArgumentException(
                        "Parameter is not formatted correctly: \"" + parameter +
                                "\" for: \"" + this + '\"'
                    )
                }
                val name = parameterMatcher.group(1)
                // A match without a name only advances the position, so that stretch adds nothing
                // to the list.
                if (name == null) {
                    s = parameterMatcher.end()
                    continue
                }
                // Group 3 is used when group 2 did not match. A group-2 token wrapped in single
                // quotes and longer than two characters loses its quotes, e.g. 'utf-8' becomes
                // utf-8.
                var token = parameterMatcher.group(2)
                if (token == null) {
                    token = parameterMatcher.group(3)
                } else if (token.startsWith("'") && token.endsWith("'") && token.length > 2) {
                    token = token.substring(1, token.length - 1)
                }
                parameterNamesAndValues.add(name)
                parameterNamesAndValues.add(token)
                s = parameterMatcher.end()
            }
            return ContentType(this, parameterNamesAndValues.toTypedArray())
        }

        /**
         * Returns the remote ad_config value when remote config is enabled and that value is
         * non-empty. Otherwise, including when the remote lookup throws, it returns the stored
         * extends_data string.
         */
        fun getAdConfig(context: Context): String? {
            val useRemote = isRemoteConfigEnabled(context)
            var configKey: String? = null
            if (TextUtils.isEmpty(null)) {
                configKey = "ad_config"
            }
            var config: String? = null
            if (useRemote) {
                try {
                    val remoteValue = MarqueeOptions.getInstance().getString(configKey, "")
                    if (!TextUtils.isEmpty(remoteValue)) {
                        config = remoteValue
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return if (TextUtils.isEmpty(config)) getExtendsData(context) else config
        }

        /**
         * Looks key up first in the remote common_config JSON, then in extends_data. A key present
         * in the remote object wins even if extends_data also has it. default comes back when
         * neither has the key or both fail to parse.
         */
        fun getCommonBoolean(context: Context, key: String, default: Boolean): Boolean {
            var result = default
            val useRemote = isRemoteConfigEnabled(context)
            var jsonData: String?
            var configKey: String? = null
            if (useRemote) {
                try {
                    if (TextUtils.isEmpty(null)) {
                        configKey = "common_config"
                    }
                    jsonData = MarqueeOptions.getInstance().getString(configKey, "")
                    if (!TextUtils.isEmpty(jsonData)) {
                        val obj = JSONObject(jsonData)
                        if (obj.has(key)) {
                            return obj.optBoolean(key, default)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            jsonData = getExtendsData(context)
            // getExtendsData defaults to an empty string, and an empty stored value skips the
            // fallback parse.
            if (jsonData!! != "") {
                try {
                    val obj = JSONObject(jsonData)
                    if (obj.has(key)) {
                        result = obj.optBoolean(key, default)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result
        }

        @JvmStatic
        fun getCommonInt(context: Context, flag: String?, key: String, default: Int): Int {
            val useRemote = isRemoteConfigEnabled(context)
            var jsonData: String?
            if (useRemote) {
                try {
                    val configKey = if (TextUtils.isEmpty(flag)) "common_config" else flag
                    jsonData = MarqueeOptions.getInstance().getString(configKey, "")
                    if (!TextUtils.isEmpty(jsonData)) {
                        val obj = JSONObject(jsonData)
                        if (obj.has(key)) {
                            return obj.optInt(key, default)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            jsonData = getExtendsData(context)
            if (jsonData!! != "") {
                try {
                    val obj = JSONObject(jsonData)
                    if (obj.has(key)) {
                        return obj.optInt(key, default)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return default
        }

        /**
         * Uses the same lookup order and flag handling as getCommonInt. optString returns
         * non-string values as their text, so a stored 3 comes back as "3".
         */
        fun getCommonString(context: Context, flag: String?, key: String, default: String): String {
            val useRemote = isRemoteConfigEnabled(context)
            var jsonData: String?
            if (useRemote) {
                try {
                    val configKey = if (TextUtils.isEmpty(flag)) "common_config" else flag
                    jsonData = MarqueeOptions.getInstance().getString(configKey, "")
                    if (!TextUtils.isEmpty(jsonData)) {
                        val obj = JSONObject(jsonData)
                        if (obj.has(key)) {
                            return obj.optString(key, default)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            jsonData = getExtendsData(context)
            if (jsonData!! != "") {
                try {
                    val obj = JSONObject(jsonData)
                    if (obj.has(key)) {
                        return obj.optString(key, default)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return default
        }

        /**
         * Declared as returning Nothing so each catch branch in loadGlideModule ends here with a
         * RuntimeException naming the class.
         */
        fun throwGlideModuleError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException(
                "Unable to instantiate GlideModule implementation for $clazz", e
            )
        }

        /**
         * Remote lookups stay on unless extends_data holds use_remote_config with a value other
         * than 1. An empty or malformed string, or a missing key, leaves them on. E.g.
         * {"use_remote_config":0} turns them off, and {"use_remote_config":1} or {} keeps them on.
         */
        fun isRemoteConfigEnabled(context: Context): Boolean {
            val extendsData = getExtendsData(context)
            if (!TextUtils.isEmpty(extendsData)) {
                try {
                    val config = JSONObject(extendsData)
                    if (config.has("use_remote_config")) {
                        return 1 == config.optInt("use_remote_config", 1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return true
        }

        @JvmStatic
        fun resolveThemeAttrOrDefault(theme: ThemeConfig, context: Context, attr: Int, fallback: Int): Int {
            val resId = theme.getThemeStyle(attr, context)
            return if (resId != 0) resId else fallback
        }

        /**
         * Resolves the resource through the theme and hands it to Glide with a ViewCallback
         * wrapping the view. It uses the same activity guard and loadDrawableError logging as the
         * other loaders.
         */
        fun loadThemedBackground(theme: ThemeConfig, view: View, activity: Activity?, attr: Int, fallback: Int) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            try {
                val value = theme.getThemeValue(activity, attr, fallback)
                loadDrawable(activity, value, ViewCallback(0, view))
            } catch (e: Exception) {
                logError("loadDrawableError", e)
            }
        }

        @JvmStatic
        fun setClickWithDelay(listener: ValueCallback<*>, view: View) {
            view.setTag(R.id.click_interval_tag, 600L)
            view.setOnClickListener(ClickDispatcher(4, view, listener))
        }

        /**
         * Uses the fallback color when the theme lookup or color resolution throws, and logs the
         * error. A view that is not an AppCompatTextView gets no color, though the color is still
         * resolved.
         */
        fun applyThemeTextColor(theme: ThemeConfig, view: View, context: Context, attr: Int, fallback: Int) {
            val color = try {
                val resId = theme.getThemeValue(context, attr, fallback)
                ContextCompat.getColor(context, resId)
            } catch (e: Exception) {
                val defaultColor = ContextCompat.getColor(context, fallback)
                logError("resolveError", e)
                defaultColor
            }
            if (view is AppCompatTextView) {
                view.setTextColor(color)
            }
        }

        /**
         * Null is allowed. Only IOException from close is swallowed; other exceptions still
         * propagate.
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ignore: IOException) {
            }
        }

        /**
         * Same guard and theme lookup as loadThemedBackground, but the loaded bitmap goes to
         * ResultCallback together with the view and flag.
         */
        @JvmStatic
        fun loadThemedDrawableFlagged(theme: ThemeConfig, view: View, activity: Activity?, attr: Int, fallback: Int, flag: Boolean) {
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            try {
                val value = theme.getThemeValue(activity, attr, fallback)
                loadDrawable(activity, value, ResultCallback(view, flag, 1))
            } catch (e: Exception) {
                logError("loadDrawableError", e)
            }
        }

        /**
         * TimeUnit.convert truncates toward zero and saturates at the Long bounds. E.g. 1500
         * milliseconds converted to seconds gives 1.
         */
        fun convertTimeUnit(duration: Long, fromUnit: DurationUnit, toUnit: DurationUnit): Long {
            return toUnit.toTimeUnit().convert(duration, fromUnit.toTimeUnit())
        }


    }


}
