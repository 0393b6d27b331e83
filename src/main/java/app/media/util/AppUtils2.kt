/*
 * Gathers static helpers that share a few cached companion fields, plus font-matching members that
 * an abstract subclass completes. A picked image Uri becomes a path in one of two ways:
 * getImagePath first copies the content into a cache file through saveImageToCache, and only if
 * that fails does it ask getPathFromUri, which queries MediaStore rows through getDataColumn. An
 * ad-server reply passes through parseAdResponse, which calls checkVersion and then parseHosts,
 * and also syncs a shared server clock once. Header pairs are checked by buildHeaders with
 * checkHeaderName and checkHeaderValue, and the RecyclerView helpers turn visible children into
 * scrollbar numbers. logFirstOpen writes the stored event tag that logEvent later reads and caches
 * in eventTag and eventTagId, and both string ciphers take their key from the signature that
 * getSignature caches.
 */
package app.media.util

import ad.parser.AdConfig2
import ad.parser.AdContext
import ad.parser.AdErrorCode
import ad.parser.AdLoadResult
import ad.parser.AdLogger
import ad.parser.AdParams
import ad.parser.AdSlot
import app.tasks.AdLoadCallback
import ads.util.AdUtils
import android.animation.TimeInterpolator
import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.PathParser
import androidx.core.view.animation.PathInterpolatorCompat
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import callback.EventHandler
import fan.FanConfig
import androidx.core.provider.FontsContractCompat
import http.Headers
import httputil.HeaderFormatter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import logging.Logger2
import crypto.HashUtils
import org.json.JSONObject
import platform.AndroidApiLevel
import reflect.ThrowableSuppression
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.content.res.ResourcesCompat
import response.ResponseReader
import analytics.Analytics
import support.IndexedCallback
import task.BackgroundTask
import text.StringUtils
import text.StringUtils2
import theme.ThemeConfigImpl
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity

/**
 * Subclasses supply the three abstract font and ad builders; the open members give default
 * behaviour for loading a font from a raw resource and for picking the closest font match.
 */
abstract class AppUtils2 {

    constructor() {
        // The map is created but never kept.
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * This constructor takes a flags value, does nothing with it and has no body.
     */
    constructor(flags: Int)

    abstract fun createFontFamily(
        url: String?,
        adContext: AdContext?,
        result: AdLoadResult?,
        slot: AdSlot?,
        config: AdConfig2?,
        reader: ResponseReader?,
        list: ArrayList<*>?,
        handler: EventHandler?,
        context: Context?
    ): AdLoadResult?

    abstract fun createFontFromFamily(
        context: Context?,
        fontFileEntry: FontResourcesParserCompat.FontFamilyFilesResourceEntry?,
        resources: Resources?,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(context: Context?, fonts: Array<FontsContractCompat.FontInfo>?, style: Int): Typeface?

    open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String?,
        style: Int
    ): Typeface? {
        // When no temp file can be made the method returns before the try, so the finally block
        // only ever deletes a file that exists.
        val file = AdUtils.createTempFontFile(context) ?: return null
        try {
            // A failed copy returns null, and the finally block still removes the partly written
            // temp file.
            if (!AdUtils.copyRawResource(file, resources, id)) {
                return null
            }
            // The Typeface is built from the file's path before the finally block deletes the
            // file, so the file exists only for the length of this call.
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Deletion runs on every path out of the try, including the early return after a
            // failed copy.
            file.delete()
        }
    }

    /**
     * Returns the font with the lowest score, or null for an empty array. The comparison is
     * strict, so on a tie the earlier font in the array wins.
     */
    open fun findBestFont(fonts: Array<FontsContractCompat.FontInfo>, style: Int): FontsContractCompat.FontInfo? {
        IndexedCallback(9)
        // Bit 0 of style asks for bold (weight 700), otherwise regular (400), and bit 1 asks for
        // italic. For style 3 the target is 700 italic: a 400 italic font scores 600, a 700
        // upright font scores 1 and a 700 italic font scores 0.
        val targetWeight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontsContractCompat.FontInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double; a style mismatch adds one.
            val score = Math.abs(font.weight - targetWeight) * 2 + (if (font.isItalic == italic) 0 else 1)
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    companion object {
        /**
         * Set to false by getDrawableSafely after a NoClassDefFoundError, after which every later
         * call skips straight to ResourcesCompat; it is volatile so other threads see the change.
         */
        @JvmField
        @Volatile
        var canUseNativeDrawable = true

        /**
         * An empty value means the tag has not been read yet; logEvent fills it from the
         * core_event_tag preference that logFirstOpen writes as date code, underscore, version
         * code.
         */
        @JvmField
        var eventTag: String? = ""

        /**
         * Stays -1 until logEvent parses the date code from the first part of eventTag.
         */
        @JvmField
        var eventTagId = -1

        @JvmField
        var lastEventTime: Long = -1L

        /**
         * Created lazily by saveTroasCache from the context of its first call and reused
         * afterwards.
         */
        @JvmField
        var preferences: SharedPreferences? = null

        /**
         * Cached once and reused for every later saveTroasCache write.
         */
        @JvmField
        var preferencesEditor: SharedPreferences.Editor? = null

        /**
         * Holds the last custom toast shown so that showToast can cancel it before it shows the
         * next one.
         */
        @JvmField
        var currentToast: Toast? = null

        /**
         * Null until getSignature reads one; once set, it is returned without asking the package
         * manager again.
         */
        @JvmField
        var signature: String? = null

        /**
         * Parses one cubic-bezier control point. A value outside 0 to 1 inclusive throws, and text
         * that isn't a number throws NumberFormatException from toFloat; "0.4" passes and "1.2"
         * fails.
         */
        @JvmStatic
        fun parseControlPoint(index: Int, values: Array<String>): Float {
            val parseFloat = values[index].toFloat()
            if (parseFloat < 0.0f || parseFloat > 1.0f) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: $parseFloat"
                )
            }
            return parseFloat
        }

        @JvmStatic
        fun getPathFromUri(activity: FeedbackActivity, uri: Uri?): String? {
            val documentUri = DocumentsContract.isDocumentUri(activity, uri)
            var path: String? = null
            if (documentUri) {
                // External storage ids have the form volume:relative-path, for example
                // "primary:DCIM/a.jpg"; only the primary volume is resolved, and any other volume
                // falls through to the final null.
                if ("com.android.externalstorage.documents" == uri?.authority) {
                    val documentId = DocumentsContract.getDocumentId(uri!!)!!
                    // Splits the document id on ':'.
                    val pattern = Pattern.compile(":")
                    StringUtils.requireNonNegativeLimit(0)
                    val matcher = pattern.matcher(documentId)
                    val parts: Collection<String>
                    if (!matcher.find()) {
                        parts = com.bumptech.glide.c_2.D(documentId.toString())
                    } else {
                        // Each match adds the text before it, and after the loop the text after
                        // the last colon is added, so "a:b:c" yields three parts and a trailing
                        // colon yields an empty last part.
                        val list = ArrayList<String>(10)
                        var start = 0
                        do {
                            list.add(documentId.subSequence(start, matcher.start()).toString())
                            start = matcher.end()
                        } while (matcher.find())
                        list.add(documentId.subSequence(start, documentId.length).toString())
                        parts = list
                    }
                    val segments = parts.toTypedArray()
                    // The volume name is compared without regard to case.
                    if ("primary".equals(segments[0], true)) {
                        val externalStorageDirectory = Environment.getExternalStorageDirectory()
                        val relativePath = segments[1]
                        return "file:///" + externalStorageDirectory + "/" + relativePath
                    }
                } else if ("com.android.providers.downloads.documents" == uri?.authority) {
                    val documentId = DocumentsContract.getDocumentId(uri!!)
                    if (!TextUtils.isEmpty(documentId)) {
                        documentId!!
                        if (StringUtils2.startsWith(documentId, "raw:", false)) {
                            path = Pattern.compile("raw:").matcher(documentId).replaceFirst("")
                        } else {
                            // A numeric id is appended to the public downloads Uri and looked up;
                            // a non-numeric id throws NumberFormatException, which is swallowed
                            // and leaves path null.
                            try {
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    documentId.toLong()
                                )
                                path = getDataColumn(activity, contentUri, null, null)?.let { "file:///" + it }
                            } catch (e: NumberFormatException) {
                            }
                        }
                        // Returned only for a non-empty id; an empty id falls through to the final
                        // null.
                        return path
                    }
                } else if ("com.android.providers.media.documents" == uri?.authority) {
                    val documentId = DocumentsContract.getDocumentId(uri!!)!!
                    // Splits the document id on ':'.
                    val pattern = Pattern.compile(":")
                    StringUtils.requireNonNegativeLimit(0)
                    val matcher = pattern.matcher(documentId)
                    val parts: Collection<String>
                    if (!matcher.find()) {
                        parts = com.bumptech.glide.c_2.D(documentId.toString())
                    } else {
                        val list = ArrayList<String>(10)
                        var start = 0
                        do {
                            list.add(documentId.subSequence(start, matcher.start()).toString())
                            start = matcher.end()
                        } while (matcher.find())
                        list.add(documentId.subSequence(start, documentId.length).toString())
                        parts = list
                    }
                    val segments = parts.toTypedArray()
                    // Media ids look like "image:42": the type picks the matching MediaStore table
                    // and "42" becomes the _id selection argument.
                    val type = segments[0]
                    // An unknown type gives a null Uri; getDataColumn then fails on uri!!, catches
                    // that inside its own try, and returns null.
                    val contentUri: Uri? = when (type) {
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> null
                    }
                    val selectionArgs = arrayOf(segments[1])
                    return try {
                        getDataColumn(activity, contentUri, "_id=?", selectionArgs)?.let { "file:///" + it }
                    } catch (e: Exception) {
                        AdUtils.logError("getPath", e)
                        null
                    }
                }
            } else {
                // Other content Uris are queried directly for their _data column, with no
                // selection.
                if ("content".equals(uri?.scheme, true)) {
                    return try {
                        getDataColumn(activity, uri, null, null)?.let { "file:///" + it }
                    } catch (e: Exception) {
                        AdUtils.logError("getPath", e)
                        null
                    }
                }
                // File Uris need no lookup; their path gets the same prefix.
                if ("file".equals(uri?.scheme, true)) {
                    return try {
                        "file:///" + uri?.path
                    } catch (e: Exception) {
                        AdUtils.logError("getPath", e)
                        null
                    }
                }
            }
            return null
        }

        /**
         * Reads the app's signing signatures on the first call and caches one as a char string. If
         * the package lookup fails, the exception is recorded and signature stays null, so the
         * next call tries again.
         */
        @JvmStatic
        fun getSignature(context: Context): String? {
            if (signature == null) {
                try {
                    // The flag 64 asks the package manager to fill in the signatures array.
                    val signatures = context.packageManager.getPackageInfo(context.packageName, 64).signatures
                    // When several signatures are present, the loop overwrites signature each
                    // time, so the last one is the one kept.
                    for (item in signatures!!) {
                        signature = item.toCharsString()
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger2.getInstance()
                    Logger2.recordException(e)
                }
            }
            return signature
        }

        /**
         * True when the value has the form name(...): "path(M 0,0)" matches "path", but a bare
         * "path" does not because it has no parentheses.
         */
        @JvmStatic
        fun isFunctionCall(value: String, name: String): Boolean {
            return value.startsWith(name + "(") && value.endsWith(")")
        }

        /**
         * With a theme, the context is wrapped in that theme and given the theme's resources
         * configuration, so attributes and qualifiers resolve against the theme; without one, the
         * plain context is used.
         */
        @JvmStatic
        fun loadDrawable(context: Context, id: Int, theme: Resources.Theme?): Drawable? {
            var target = context
            if (theme != null) {
                val themedContext = ContextThemeWrapper(context, theme)
                themedContext.applyOverrideConfiguration(theme.resources.configuration)
                target = themedContext
            }
            return ContextCompat.getDrawable(target, id)
        }

        /**
         * Returns at once. Every call starts a new thread that runs BackgroundTask with the given
         * key, config and callback.
         */
        @JvmStatic
        fun startFanTask(context: Context, key: String, config: FanConfig, callback: AdLoadCallback) {
            Thread(BackgroundTask(context, key, config, callback, 2), "FAN-OB").start()
        }

        /**
         * Folds Math.max over the values starting from initial: (3, 7, 2) gives 7, and with no
         * values initial comes back unchanged.
         */
        @JvmStatic
        fun maxOfValues(initial: Int, vararg values: Int): Int {
            var result = initial
            for (value in values) {
                result = Math.max(result, value)
            }
            return result
        }

        /**
         * Builds Headers from alternating names and values. An odd count throws before any other
         * work.
         */
        @JvmStatic
        fun buildHeaders(vararg namesAndValues: String?): Headers {
            if (namesAndValues.size % 2 != 0) {
                throw IllegalArgumentException("Expected alternating header names and values")
            }
            // The spread copies the vararg array, so trimming writes into this copy and not into
            // the caller's array; a null entry throws before any pair is validated.
            val headers = arrayOf(*namesAndValues)
            for (index in headers.indices) {
                val value = headers[index] ?: throw IllegalArgumentException("Headers cannot be null")
                headers[index] = StringUtils.trim(value).toString()
            }
            // last is the index of the final name. For four entries, 0..3 step 2 gives last = 2,
            // so the pairs at 0 and 2 are checked; for zero entries last is -1, the loop is
            // skipped and an empty Headers is built.
            val last = (0..headers.size - 1 step 2).last
            var index = 0
            if (last >= 0) {
                while (true) {
                    val name = headers[index]!!
                    val value = headers[index + 1]!!
                    // The name is checked before its value, so a bad name throws first.
                    checkHeaderName(name)
                    checkHeaderValue(value, name)
                    if (index == last) {
                        break
                    }
                    index += 2
                }
            }
            return Headers(headers)
        }

        /**
         * Type 16 is TypedValue.TYPE_INT_DEC. Any other type, such as a hex int or a dimension,
         * and any attribute that fails to resolve, gives defaultValue.
         */
        @JvmStatic
        fun getThemeIntOrDefault(context: Context, attr: Int, defaultValue: Int): Int {
            val value = Analytics.resolveTypedValue(attr, context)
            return if (value != null && value.type == 16) value.data else defaultValue
        }

        @JvmStatic
        fun resolveMotionInterpolator(
            context: Context,
            attr: Int,
            interpolator: Interpolator?
        ): TimeInterpolator? {
            val value = TypedValue()
            if (!context.theme.resolveAttribute(attr, value, true)) {
                return interpolator
            }
            if (value.type != 3) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            val text: CharSequence? = value.string
            val easing = text.toString()
            if (!isFunctionCall(easing, "cubic-bezier") && !isFunctionCall(easing, "path")) {
                return AnimationUtils.loadInterpolator(context, value.resourceId)
            }
            val result: Interpolator
            if (isFunctionCall(easing, "cubic-bezier")) {
                // Index 13 is the length of "cubic-bezier(", and the last character is the closing
                // parenthesis, so "cubic-bezier(0.2,0,0,1)" leaves "0.2,0,0,1", which splits into
                // four points.
                val controlPoints = Pattern.compile(",").split(easing.substring(13, easing.length - 1))
                if (controlPoints.size != 4) {
                    throw IllegalArgumentException(
                        "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                                + controlPoints.size
                    )
                }
                // The four values are x1, y1, x2 and y2 of a cubic curve running from (0,0) to
                // (1,1).
                result = PathInterpolatorCompat.create(
                    parseControlPoint(0, controlPoints),
                    parseControlPoint(1, controlPoints),
                    parseControlPoint(2, controlPoints),
                    parseControlPoint(3, controlPoints)
                )
            } else {
                if (!isFunctionCall(easing, "path")) {
                    throw IllegalArgumentException("Invalid motion easing type: $easing")
                }
                // Index 5 is the length of "path(", so "path(M 0,0 L 1,1)" leaves "M 0,0 L 1,1".
                val pathData = easing.substring(5, easing.length - 1)
                val path = Path()
                // Errors thrown by createPathFromPathData reach the caller as they are; only a
                // failure in path.set is wrapped with the path text.
                val nodes = PathParser.createPathFromPathData(pathData)
                try {
                    path.set(nodes)
                } catch (e: RuntimeException) {
                    throw RuntimeException("Error in parsing $pathData", e)
                }
                result = PathInterpolatorCompat.create(path)
            }
            return result
        }

        /**
         * Logs a core_event whose bundle maps the event name to the stored tag. It returns true
         * only when the event was logged, and false when there is no tag, when the tag is older
         * than 35 days, or when anything throws.
         */
        @JvmStatic
        fun logEvent(context: Context, name: String): Boolean {
            try {
                val tag = eventTag
                // When the tag is empty, the stored preference is read. If that is empty too, the
                // method returns without caching, so the next call reads the preferences again.
                if (tag != null && tag.length == 0) {
                    val storedTag = AdUtils.getServerConfigPrefs(context).getString("core_event_tag", "")
                    if (storedTag != null && storedTag.length == 0) {
                        return false
                    }
                    eventTag = storedTag
                }
                if (eventTagId == -1) {
                    val currentTag = eventTag
                    var parsedId = -1
                    if (currentTag != null) {
                        // Only the first underscore-separated part, the date code, is parsed. If
                        // it isn't an integer, the exception is caught, the method returns false
                        // and eventTagId stays -1, so the next call parses again.
                        val firstPart = StringUtils.split(currentTag, arrayOf("_"), 0, 6)[0] as String?
                        if (firstPart != null) {
                            parsedId = Integer.parseInt(firstPart)
                        }
                    }
                    eventTagId = parsedId
                }
                val tagId = eventTagId
                if (tagId != -1) {
                    val today = AdUtils.getDateCode()
                    val tagMillis = AdUtils.dateCodeToMillis(tagId)
                    // The age is the millisecond difference divided by 86,400,000 and truncated to
                    // whole days. A tag 36 days old stops logging, while one exactly 35 days old
                    // still logs.
                    if (((AdUtils.dateCodeToMillis(today) - tagMillis) / 86400000L).toInt() > 35) {
                        return false
                    }
                }
                val bundle = Bundle()
                bundle.putString(name, eventTag)
                Analytics.logEvent(context, "core_event", bundle, false)
                Logger2.getInstance()
                Logger2.log("eventName:" + name + " tag:" + eventTag)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Runs once per install: the presence of core_event_tag marks the first open. On that
         * first run it stores the tag and then logs first_open.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun logFirstOpen(context: Context) {
            try {
                val prefs = AdUtils.getServerConfigPrefs(context)
                if (prefs.contains("core_event_tag")) {
                    return
                }
                val dateCode = AdUtils.getDateCode().toString()
                var versionCode = 0
                try {
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    // From API 28, longVersionCode is narrowed to Int. If the lookup fails, the
                    // version stays 0 and the tag ends in "_0".
                    versionCode = if (Build.VERSION.SDK_INT >= 28) {
                        packageInfo.longVersionCode.toInt()
                    } else {
                        packageInfo.versionCode
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                val version = versionCode.toString()
                // apply updates the in-memory preferences at once, so the logEvent call on the
                // next line already finds this tag. Later calls stop at the contains check.
                prefs.edit().putString("core_event_tag", dateCode + "_" + version).apply()
                logEvent(context, "first_open")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Lazily opens the private sp_tai_chi preferences and keeps both the preferences and the
         * editor. Each call writes taichiTroasCache asynchronously through apply.
         */
        @JvmStatic
        fun saveTroasCache(context: Context, value: Float) {
            if (preferencesEditor == null) {
                if (preferences == null) {
                    preferences = context.getSharedPreferences("sp_tai_chi", 0)
                }
                preferencesEditor = preferences!!.edit()
            }
            preferencesEditor!!.putFloat("taichiTroasCache", value).apply()
        }

        /**
         * Shows a custom toast near the top of the screen. Any failure is logged and nothing is
         * thrown.
         */
        @JvmStatic
        fun showToast(context: Context, text: String, duration: Int, showIcon: Boolean) {
            try {
                // Cancelling the previous toast first keeps at most one of these toasts showing.
                currentToast?.cancel()
                val view = LayoutInflater.from(context).inflate(R.layout.layout_music_custom_toast, null)
                if (showIcon) {
                    // 0 is View.VISIBLE; the icon is made visible only when showIcon is true.
                    view.findViewById<AppCompatImageView>(R.id.toast_iv)!!.visibility = 0
                }
                val messageView = view.findViewById<TextView>(R.id.tv_message)
                if (messageView != null) {
                    // The message may take at most 69.8% of the screen width: on a 1080 px screen,
                    // 1080 × 0.698 = 753.84, which truncates to 753 px.
                    messageView.maxWidth = (context.resources.displayMetrics.widthPixels * 0.698f).toInt()
                    messageView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            AdUtils.resolveThemeAttrOrDefault(
                                ThemeConfigImpl.INSTANCE,
                                context,
                                R.attr.meteor_white,
                                R.color.meteor_white
                            )
                        )
                    )
                    messageView.text = text
                }
                // The top offset is the platform status bar height, or, if that resource is
                // missing, 24 dp rounded to pixels (density 2.0 gives 48.5, which truncates to
                // 48), plus the value returned for R.dimen.size_6dp.
                val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                val offset = (if (identifier > 0) {
                    context.resources.getDimensionPixelSize(identifier)
                } else {
                    (24.0f * context.resources.displayMetrics.density + 0.5).toInt()
                }) + com.bumptech.glide.c_2.r(R.dimen.size_6dp, context)
                val toast = Toast(context)
                toast.view = view
                toast.duration = duration
                // 48 is Gravity.TOP, so the toast hangs the computed offset below the top edge.
                toast.setGravity(48, 0, offset)
                toast.show()
                // The reference is stored only after show succeeds.
                currentToast = toast
            } catch (e: Exception) {
                AdUtils.logError("showOperationToast", e)
            }
        }

        /** BorderTask's name for [showToastWithFlags]. */
        @JvmStatic
        fun show(context: Context, flags: Int, text: String) = showToastWithFlags(context, flags, text)

        /**
         * Bit 1 of flags (value 2) selects duration 1, Toast.LENGTH_LONG, and otherwise 0,
         * LENGTH_SHORT; flags 3 gives a long toast. The icon is never shown.
         */
        @JvmStatic
        fun showToastWithFlags(context: Context, flags: Int, text: String) {
            showToast(context, text, if ((flags and 2) != 0) 1 else 0, false)
        }

        /**
         * Returns the full printed stack trace, causes included, as one string.
         */
        @JvmStatic
        fun stackTraceToString(e: Throwable): String {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            printWriter.flush()
            return stringWriter.toString()
        }

        // Encodes the value as a duration: nanoseconds shifted left by one, or clamped milliseconds with the low bit set.
        @JvmStatic
        fun toDurationValue(value: Int, unit: DurationUnit): Long {
            // Units up to seconds always take the nanosecond form. Example: 5 SECONDS is
            // 5,000,000,000 ns, and shifted left this gives 10,000,000,000.
            val result: Long
            if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
                result = AdUtils.convertTimeUnit(value.toLong(), unit, DurationUnit.NANOSECONDS) shl 1
            } else {
                val longValue = value.toLong()
                val nanoseconds = DurationUnit.NANOSECONDS
                // For larger units, a fixed nanosecond bound is converted into the value's unit so
                // that the value can be range-checked before any nanosecond conversion. For
                // example, 3 DAYS is in range and gives 259,200,000,000,000 ns, which shifts to
                // 518,400,000,000,000.
                val maxInUnit = AdUtils.convertTimeUnit(4611686018426999999L, nanoseconds, unit)
                if (-maxInUnit <= longValue && longValue <= maxInUnit) {
                    result = AdUtils.convertTimeUnit(longValue, unit, nanoseconds) shl 1
                } else {
                    val milliseconds = DurationUnit.MILLISECONDS
                    // Values out of range are converted to milliseconds, clamped, shifted, and
                    // tagged with 1 in the low bit.
                    result = (AppUtils.coerceIn(
                        milliseconds.toTimeUnit().convert(longValue, unit.toTimeUnit()),
                        -4611686018427387903L,
                        4611686018427387903L
                    ) shl 1) + 1L
                }
            }
            return result
        }

        /**
         * Parses and checks an ad-server reply. Null or blank data reports EMPTY_RESPONSE and code
         * 3002. Bad JSON or an unsupported version reports INVALID_RESPONSE. On success the JSON
         * object is returned after hosts are collected, sdk_ms is copied, and the clock is synced.
         */
        @JvmStatic
        fun parseAdResponse(
            data: String?,
            config: AdConfig2,
            reader: ResponseReader,
            hosts: MutableList<String>?,
            handler: EventHandler,
            logger: AdLogger
        ): JSONObject? {
            // Trimming removes every character up to and including the space, so control
            // characters around the JSON are dropped as well.
            val trimmed: String? = if (data != null) {
                data.trim { it <= ' ' }
            } else {
                null
            }
            if (trimmed != null && "" != trimmed) {
                AdUtils.logDebugIfEnabled(null, "AdResponseParser: Converting to JSON...")
                try {
                    val json = JSONObject(trimmed)
                    // sdk_debug_mode can switch debug logging on but never off here.
                    if (!AdUtils.debugEnabled && json.optBoolean("sdk_debug_mode", false)) {
                        AdUtils.debugEnabled = true
                    }
                    // checkVersion makes its own report (3003 or 3001) before this method sends
                    // INVALID_RESPONSE to the handler.
                    if (checkVersion(json, logger)) {
                        parseHosts(hosts, json, logger)
                        // The same flag is written to both config and reader so that they agree.
                        val sdkMs = json.optBoolean("sdk_ms", false)
                        config.sdkMs = sdkMs
                        reader.sdkMs = sdkMs
                        val timestamp = json.optLong("timestamp", 0L)
                        val clock = AdParams.instance
                        // Under the lock, only the first successful parse in the process sets the
                        // clock. The seconds timestamp becomes milliseconds (1,000 s is stored as
                        // 1,000,000 ms) and is paired with elapsedRealtime at that moment; a
                        // missing timestamp stores 0 and still marks the clock synced.
                        synchronized(clock) {
                            if (!clock.synced) {
                                clock.serverTimeMillis = timestamp * 1000L
                                clock.elapsedRealtimeAtSync = SystemClock.elapsedRealtime()
                                clock.synced = true
                            }
                        }
                        AdUtils.logDebugIfEnabled(null, "AdResponseParser: Done")
                        return json
                    }
                    AdUtils.logDebugIfEnabled(null, "AdResponseParser: Invalid json version")
                    handler.onError(AdErrorCode.INVALID_RESPONSE)
                    return null
                } catch (e: Throwable) {
                    kotlin.jvm.internal.i_2.w(e, StringBuilder("AdResponseParser: Parsing ad response error: "), null)
                    handler.onError(AdErrorCode.INVALID_RESPONSE)
                    logger.reportError(3001, "Get Json, exception=" + getStackTraceString(e) + ", data=" + data)
                    return null
                }
            }
            AdUtils.logDebugIfEnabled(null, "AdResponseParser: Parsing ad response: empty data")
            handler.onError(AdErrorCode.EMPTY_RESPONSE)
            logger.reportError(3002, "Input json is empty, data=" + data)
            return null
        }

        /**
         * Appends each non-empty string from the JSON "hosts" array to the given list in order,
         * keeping duplicates. A null list, or no hosts array, does nothing.
         */
        @JvmStatic
        fun parseHosts(hosts: MutableList<String>?, json: JSONObject, logger: AdLogger) {
            if (hosts != null) {
                val hostsLogger = logger.child("hosts")
                try {
                    val array = json.optJSONArray("hosts")
                    if (array != null) {
                        val length = array.length()
                        for (index in 0 until length) {
                            // Entries for which optString gives null or empty text are skipped
                            // with a debug line, and the loop goes on.
                            val host = array.optString(index, null)
                            if (TextUtils.isEmpty(host)) {
                                AdUtils.logDebugIfEnabled(
                                    null,
                                    "AdResponseParser: Invalid host-string at position $index"
                                )
                            } else {
                                hosts.add(host)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    AdUtils.logDebugIfEnabled(null, "AdResponseParser Error: Exception while handling hosts")
                    val message = hostsLogger.formatMessage("Handle hosts: exception=" + getStackTraceString(e))
                    hostsLogger.reporter.report(1, 3001, message)
                }
            }
        }

        /**
         * Accepts only major version 2. "2.1" passes. "3.0" fails and is reported as 3003. "2" has
         * no dot, so indexOf gives -1 and it fails, as does ".5", whose dot is at index 0. A
         * missing key or a non-numeric major version is reported as 3001.
         */
        @JvmStatic
        fun checkVersion(json: JSONObject, logger: AdLogger): Boolean {
            try {
                val version = json.getString("version")
                AdUtils.logDebugIfEnabled(null, "AdResponseParser: JSON version $version")
                val indexOf = version.indexOf(".")
                if (indexOf > 0 && Integer.parseInt(version.substring(0, indexOf), 10) == 2) {
                    return true
                }
                logger.reportError(3003, "Unsupported version=$version")
            } catch (e: Throwable) {
                AdUtils.logDebugIfEnabled(null, "AdResponseParser Error: Check version failed - " + e.message)
                val details = "message=" + e.message + "\nexception=" + getStackTraceString(e)
                logger.reportError(3001, "Check version exception: $details")
            }
            return false
        }

        /**
         * Skips suppressing an exception into itself. From API 19, or when the level is unknown,
         * addSuppressed is called directly; below that, the reflected method is used if there is
         * one, and otherwise nothing happens. Reflection errors reach the caller.
         */
        @JvmStatic
        fun addSuppressedSafely(exception: Throwable, suppressed: Throwable) {
            if (exception !== suppressed) {
                val apiLevel = AndroidApiLevel.version
                if (apiLevel == null || apiLevel >= 19) {
                    exception.addSuppressed(suppressed)
                    return
                }
                val method = ThrowableSuppression.addSuppressedMethod
                if (method != null) {
                    method.invoke(exception, suppressed)
                }
            }
        }

        /**
         * Compares byteCount bytes starting at each offset and returns false at the first
         * difference; a count of zero returns true. Ranges past either array's end throw
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun regionMatches(
            aOffset: Int,
            bOffset: Int,
            byteCount: Int,
            a: ByteArray,
            b: ByteArray
        ): Boolean {
            for (index in 0 until byteCount) {
                if (a[index + aOffset] != b[index + bOffset]) {
                    return false
                }
            }
            return true
        }

        /**
         * Both streams are closed by use. The text uses the default charset, and if printing fails
         * the fixed fallback message is returned.
         */
        @JvmStatic
        fun getStackTraceString(exception: Throwable): String {
            return try {
                ByteArrayOutputStream().use { stream ->
                    PrintStream(stream).use { printStream ->
                        exception.printStackTrace(printStream)
                        stream.toString()
                    }
                }
            } catch (e: Throwable) {
                AdUtils.logDebugIfEnabled(null, e.toString())
                "cannot get stacktrace"
            }
        }

        /**
         * A name must be non-empty and use only '!' through '~' (0x21 to 0x7E), so spaces, tabs,
         * control characters, DEL and non-ASCII all throw. "X Foo" fails at index 1 with 0x20.
         */
        @JvmStatic
        fun checkHeaderName(name: String) {
            if (name.length <= 0) {
                throw IllegalArgumentException("name is empty")
            }
            for (index in 0 until name.length) {
                val charAt = name[index]
                if ('!' > charAt || charAt >= '\u007f') {
                    val message = HeaderFormatter.format(
                        "Unexpected char %#04x at %d in header name: %s",
                        charAt.code,
                        index,
                        name
                    )
                    throw IllegalArgumentException(message.toString())
                }
            }
        }

        /**
         * The OR makes the result negative when either offset or byteCount is negative. For size
         * 10 and offset 4, a byteCount of 7 throws because 10 − 4 = 6 < 7, while a byteCount of 6
         * passes.
         */
        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException(
                    kotlin.jvm.internal.i_2.j("size=", " offset=", size).append(offset)
                        .append(" byteCount=").append(byteCount).toString()
                )
            }
        }

        /**
         * Values may hold tabs and 0x20 to 0x7E; an empty value passes, and "a\nb" fails at index
         * 1 with 0x0a. For names HeaderFormatter marks as sensitive, the value is left out of the
         * message.
         */
        @JvmStatic
        fun checkHeaderValue(value: String, name: String) {
            for (index in 0 until value.length) {
                val charAt = value[index]
                if (charAt != '\t' && (' ' > charAt || charAt >= '\u007f')) {
                    val message = StringBuilder()
                        .append(
                            HeaderFormatter.format(
                                "Unexpected char %#04x at %d in %s value",
                                charAt.code,
                                index,
                                name
                            )
                        )
                        .append(if (HeaderFormatter.isSensitiveHeader(name)) "" else ": $value")
                        .toString()
                    throw IllegalArgumentException(message.toString())
                }
            }
        }

        /**
         * Nulls sort before any value; the same reference, including two nulls, gives 0; otherwise
         * the natural order decides.
         */
        @JvmStatic
        fun <T : Comparable<T>> compareNullable(first: T?, second: T?): Int {
            if (first === second) {
                return 0
            }
            if (first == null) {
                return -1
            }
            if (second == null) {
                return 1
            }
            return first.compareTo(second)
        }

        /**
         * Gives 0 when there are no children or items, or when either edge child is missing.
         * Without smooth scrolling it counts adapter positions inclusively, so positions 3 and 8
         * give 6. With smooth scrolling it gives the pixel span of the children, capped at
         * totalSpace: a 1200 px span in 1000 px of space gives 1000.
         */
        @JvmStatic
        fun computeItemCountBetween(
            state: RecyclerView.State,
            orientation: OrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean
        ): Int {
            if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
                if (!smoothScrollbarEnabled) {
                    return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1
                }
                val extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)
                return Math.min(orientation.totalSpace, extent)
            }
            return 0
        }

        /**
         * Counts the items before the first visible one, or, in a reversed layout, the items after
         * the last visible one: 20 items with a last position of 9 gives 20 − 9 − 1 = 10.
         */
        @JvmStatic
        fun computeScrollOffset(
            state: RecyclerView.State,
            orientation: OrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean,
            reverseLayout: Boolean
        ): Int {
            if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
                val minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
                val maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild))
                val itemsBefore = if (reverseLayout) {
                    Math.max(0, state.itemCount - maxPosition - 1)
                } else {
                    Math.max(0, minPosition)
                }
                if (!smoothScrollbarEnabled) {
                    return itemsBefore
                }
                // The smooth form scales that count by the average pixels per visible item and
                // adds how far the first child is scrolled past the padding. With 5 visible items
                // over 500 px (100 px each), 5 items before, padding start 0 and a child start of
                // −30, the result is 500 + 30 = 530.
                return Math.round(
                    itemsBefore * (Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)).toFloat()
                            / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))
                            + (orientation.startAfterPadding - orientation.getDecoratedStart(startChild))
                )
            }
            return 0
        }

        /**
         * Gives 0 under the same empty conditions as the helpers above. Without smooth scrolling
         * it returns the item count; with it, it gives average pixels per visible item times the
         * item count, so 500 px over 5 items with 20 items gives 100 × 20 = 2000.
         */
        @JvmStatic
        fun computeScrollExtent(
            state: RecyclerView.State,
            orientation: OrientationHelper,
            startChild: View?,
            endChild: View?,
            layoutManager: RecyclerView.LayoutManager,
            smoothScrollbarEnabled: Boolean
        ): Int {
            if (layoutManager.childCount != 0 && state.itemCount != 0 && startChild != null && endChild != null) {
                if (!smoothScrollbarEnabled) {
                    return state.itemCount
                }
                return ((orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild)).toFloat()
                        / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1)
                        * state.itemCount).toInt()
            }
            return 0
        }

        /**
         * A null stream gives null. Otherwise the stream is copied in 8 KiB chunks into
         * feedback_<millis>.jpg in the external cache dir. Closing the input stream is left to the
         * caller, as getImagePath does.
         */
        @JvmStatic
        fun saveImageToCache(activity: FeedbackActivity, inputStream: InputStream?): File? {
            var file: File? = null
            var outputStream: OutputStream? = null
            if (inputStream != null) {
                try {
                    file = File(activity.externalCacheDir, "feedback_" + System.currentTimeMillis() + ".jpg")
                    outputStream = FileOutputStream(file)
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                    outputStream.close()
                    return file
                } catch (e: Exception) {
                    AdUtils.logError("createCacheImage", e)
                    try {
                        outputStream?.close()
                    } catch (ignored: Exception) {
                    }
                    file?.delete()
                    file = null
                }
            }
            return file
        }

        /**
         * Derives a key and IV from a hash of the cached signature, Base64-decodes the input and
         * AES-CBC-decrypts it. Any failure, such as bad Base64, padding or key, is recorded and
         * gives an empty result.
         */
        @JvmStatic
        fun decryptString(context: Context, data: String?): String {
            val keyMaterial = HashUtils.hash(getSignature(context) ?: "")
            // The first 16 characters of the hash are the key and the rest is the IV; CBC needs
            // the IV's UTF-8 bytes to number exactly 16.
            val key = keyMaterial.substring(0, 16)
            val iv = keyMaterial.substring(16)
            var result: String
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val charset: Charset = StandardCharsets.UTF_8
                // Mode 2 is Cipher.DECRYPT_MODE.
                cipher.init(2, SecretKeySpec(key.toByteArray(charset), "AES"), IvParameterSpec(iv.toByteArray(charset)))
                val bytes = cipher.doFinal(Base64.decode(data, 0))
                // The plaintext is decoded with the platform default charset, while encryptString
                // encodes with UTF-8.
                result = String(bytes, Charset.defaultCharset())
            } catch (e: Exception) {
                Logger2.getInstance()
                Logger2.recordException(e)
                result = ""
            }
            return result
        }

        /**
         * Mirrors decryptString with the same key and IV, so for the same signature its output
         * decrypts back to the input. Null data throws inside the try and so gives an empty
         * result.
         */
        @JvmStatic
        fun encryptString(context: Context, data: String?): String {
            val keyMaterial = HashUtils.hash(getSignature(context) ?: "")
            val key = keyMaterial.substring(0, 16)
            val iv = keyMaterial.substring(16)
            var result: String
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val charset: Charset = StandardCharsets.UTF_8
                cipher.init(1, SecretKeySpec(key.toByteArray(charset), "AES"), IvParameterSpec(iv.toByteArray(charset)))
                // Mode 1 is Cipher.ENCRYPT_MODE, and Base64 flag 2 (NO_WRAP) keeps the output on
                // one line.
                result = Base64.encodeToString(cipher.doFinal(data!!.toByteArray(charset)), 2)
            } catch (e: Exception) {
                Logger2.getInstance()
                Logger2.recordException(e)
                result = ""
            }
            return result
        }

        /**
         * Finds the class loader of the installed WebView provider, loads its support-library
         * reflection class from it without initializing it, and calls the static
         * createWebViewProviderFactory.
         */
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun getWebViewProviderFactory(): InvocationHandler {
            val webViewClassLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 the public WebView method supplies the loader directly.
                webViewClassLoader = WebView.getWebViewClassLoader()
            } else {
                // Below API 28, the hidden static getFactory is made accessible and invoked, and
                // the loader of its result's class is used; reflection errors are rethrown wrapped
                // in RuntimeException.
                val factory: Any? = try {
                    val declaredMethod = WebView::class.java.getDeclaredMethod("getFactory")
                    declaredMethod.isAccessible = true
                    declaredMethod.invoke(null)
                } catch (e: NoSuchMethodException) {
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                webViewClassLoader = factory!!.javaClass.classLoader
            }
            return Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                webViewClassLoader
            ).getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler
        }

        /**
         * Reads the _data column of the first matching row. It returns null for no row or a null
         * cursor, and also when anything throws, for example a null Uri or a missing column; the
         * cursor is closed on every path.
         */
        @JvmStatic
        fun getDataColumn(
            activity: FeedbackActivity,
            uri: Uri?,
            selection: String?,
            selectionArgs: Array<String>?
        ): String? {
            val projection = arrayOf("_data")
            var cursor: Cursor? = null
            try {
                val contentResolver = activity.contentResolver
                cursor = contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                }
            } catch (e: Exception) {
                AdUtils.logError("getDataColumn", e)
            } finally {
                cursor?.close()
            }
            return null
        }

        /**
         * Tries the themed loadDrawable while canUseNativeDrawable holds. Otherwise, or after that
         * attempt fails, it uses ResourcesCompat with the given theme or the resource context's
         * own theme.
         */
        @JvmStatic
        fun getDrawableSafely(
            context: Context,
            resourceContext: Context,
            id: Int,
            theme: Resources.Theme?
        ): Drawable? {
            try {
                if (canUseNativeDrawable) {
                    return loadDrawable(resourceContext, id, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // A missing class disables the themed path for all later calls.
                canUseNativeDrawable = false
            } catch (e: IllegalStateException) {
                if (context.packageName == resourceContext.packageName) {
                    throw e
                }
                return ContextCompat.getDrawable(resourceContext, id)
            } catch (e: Resources.NotFoundException) {
            }
            val resolvedTheme = theme ?: resourceContext.theme
            val resources = resourceContext.resources
            return ResourcesCompat.getDrawable(resources, id, resolvedTheme)
        }

        @JvmStatic
        fun getImagePath(activity: FeedbackActivity, uri: Uri?): String? {
            var path: String? = null
            // The copy is only tried for Uris that have an authority; the input stream is closed
            // in finally, and errors on close are logged.
            if (uri != null && uri.authority != null) {
                var inputStream: InputStream? = null
                try {
                    inputStream = activity.contentResolver.openInputStream(uri)
                    val file = saveImageToCache(activity, inputStream)
                    if (file != null) {
                        path = file.path
                    }
                } catch (e: Exception) {
                    AdUtils.logError("getImagePath", e)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                        AdUtils.logError("getImagePath", e)
                    }
                }
            }
            if (path == null || path.length == 0) {
                try {
                    // Errors from the fallback are logged and leave path null.
                    path = getPathFromUri(activity, uri)
                } catch (e: Throwable) {
                    AdUtils.logError("getImagePath", e)
                }
            }
            return path
        }
    }
}
