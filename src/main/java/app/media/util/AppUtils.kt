/*
 * Gathers static helpers in the companion of an abstract class, whose five abstract members
 * subclasses implement and the helpers never call. The helpers fall into loose groups: opening the
 * premium screen and parsing the product list; showing and releasing overlay views that are held
 * through weak references in shared companion fields; building ad requests; checking media
 * sessions and notification-listener access and opening the matching settings screen; finding
 * installed music apps; and general utilities for ranges, bitmaps, SVG path data, TLS sessions,
 * coroutine contexts and transport-stream clock values. The overlay fields are shared state. A
 * show method stores a reference, and the matching release method dismisses the view and clears
 * the field. A second show before a release replaces the stored reference, so only the latest
 * overlay can be dismissed through it.
 */
package app.media.util

import ad.parser.DisplayDensity
import ads.util.AdUtils
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.media.session.MediaSessionManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.ads.AdRequest2
import app.banner.IapIdTagModel
import app.audio2.DismissListener
import app.library.LibraryVersion
import app.overlay.DismissClickAction
import app.overlay.FragmentDimOverlay
import app.overlay.FragmentDimOverlayWithHint
import app.overlay.ActivityHighlightOverlay
import app.overlay.RoundedHighlightOverlay
import app.permission.PermissionHelper
import app.permission.PrefsStore
import app.prompt.RateConfig
import app.settings.AppConstants
import app.settings.AppSettings
import billing.PurchaseChecker
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.BundleCompat
import components.ComponentDependency
import components.ComponentSpec
import components.InstanceFactory
import config.AdConfig2
import http.TlsVersion
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import factories.VersionComponentFactory
import functions.Action
import http.CipherSuiteSpec
import http.PeerCertificatesSupplier
import http.SessionHandshake
import httputil.ImmutableLists
import listeners.UiCallback
import media.ByteReader
import notification.ListenerGuideTask
import path.PathSegment
import placement.AdPositionInfo as AdPosition
import kotlin.random.Random
import kotlin.random.nextInt
import strings.StringTable
import suppliers.MemoizingSupplier
import suppliers.SerializableMemoizingSupplier
import suppliers.ValueSupplier
import tasks.CallbackTask
import units.AdUnitInfo
import versions.VersionExtractor
import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService
import lanrilor.sound.loud.speaker.booster.splash.iap.IapCompActivity
import lanrilor.sound.loud.speaker.booster.splash.iap.IapRegularActivity
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Collections
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import lanrilor.sound.loud.speaker.booster.R

/**
 * Subclasses supply the five abstract operations below; every helper in the companion is static
 * and independent of any instance.
 */
abstract class AppUtils {

    abstract fun setValue(value: Int)

    abstract fun isActive(): Boolean

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setVisible(visible: Boolean)

    abstract fun refresh()

    companion object{
        // Held weakly, so this static field does not keep the referenced object, or the activity
        // behind it, alive.
        @JvmField
        var panelRef: WeakReference<Any>? = null
        // Written by showOverlay and cleared by dismissOverlay; it points only at the most
        // recently shown dim overlay.
        @JvmField
        var overlayRef: WeakReference<FragmentDimOverlay>? = null

        @JvmField
        var flagEnabled: Boolean = false
        @JvmField
        var adsEnabled: Boolean = true

        // Delegates directly to MediaState.ready and caches nothing.
        @JvmStatic
        fun isReady(): Boolean {
            return MediaState.ready
        }

        // Each array element must carry an int "duration" and string "id", "tags" and "price"; a
        // missing key or wrong type throws JSONException out of the whole call, so no partial list
        // is returned. Elements keep their array order, and an empty array gives an empty list.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseProductList(): ArrayList<IapIdTagModel> {
            return ArrayList<IapIdTagModel>().also { result ->
                @Suppress("UNUSED_VARIABLE")
                val tableIndex = StringTable.index
                // The JSON text comes from a lookup call and is not checked before parsing, so
                // malformed text fails in the JSONArray constructor.
                val productIdStr = com.bumptech.glide.d_2.n("", "")
                val jsonArray = JSONArray(productIdStr)
                for (i in 0..<jsonArray.length()) {
                    val item = jsonArray.getJSONObject(i)
                    val tryDays = item.getInt("duration")
                    val newId = item.getString("id")
                    val tagsStr = item.getString("tags")
                    // Tags are split on commas with no trimming, so "a, b" gives "a" and " b".
                    val tagList = tagsStr.split(",")
                    val price = item.getString("price")
                    result.add(IapIdTagModel(newId, tagList, tryDays, price))
                }
            }
        }

        // Runs the purchase check first, then picks the premium activity class and starts it with
        // the caller's source tag as an extra.
        @JvmStatic
        fun startIapActivity(context: Context, from: String?) {
            PurchaseChecker.instance.check(context)

            // Only when iapStyle equals "0" can IapRegularActivity be chosen; any other style
            // always opens IapCompActivity.
            val compFlag = RateConfig.keepAliveManager.getRateConfig().iapStyle.equals("0")
            val clazz = if (compFlag) {
                val month = try {
                    // The integer resource is scaled by 10000 into a millisecond threshold that is
                    // compared with the wall clock; a resource value of 5 gives 50000. If reading
                    // the resource throws, the threshold is 0, any current time exceeds it, and
                    // the regular screen is chosen.
                    context.getResources().getInteger(R.integer.iap_regular_since) * 10000L
                } catch (e: Exception) {
                    e.printStackTrace()
                    0L
                }
                val cur = System.currentTimeMillis()
                PermissionHelper.logTimestamp(cur)
                PermissionHelper.logTimestamp(month)
                // Strictly greater: a current time equal to the threshold still opens
                // IapCompActivity.
                if (cur > month) {
                    IapRegularActivity::class.java
                } else {
                    IapCompActivity::class.java
                }
            } else {
                IapCompActivity::class.java
            }
            val intent = Intent(context, clazz)
            @Suppress("UNUSED_VARIABLE")
            val extraKey = AppConstants.extraKey
            // The source tag may be null and is passed through unchanged as the extra's value.
            intent.putExtra(com.bumptech.glide.d_2.n("", ""), from)
            context.startActivity(intent)
        }

        // Returns early for a finishing or destroyed activity, because attaching a view to a dying
        // window is pointless there. Attach errors are caught and logged, and the shown flag is
        // saved and overlayRef replaced whether or not the attach succeeded.
        @JvmStatic
        fun showOverlay(activity: FragmentActivity, action: Action) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return
            }
            val dimOverlay = FragmentDimOverlay(activity, DismissListener(action, 1))
            runCatching {
                (dimOverlay.getParent() as? ViewGroup)?.removeView(dimOverlay)

                dimOverlay.setVisibility(View.VISIBLE)
                val rootView = dimOverlay.fragment.findViewById<FrameLayout>(android.R.id.content)
                // -1 is MATCH_PARENT for both dimensions, so the overlay covers the whole content
                // frame; a missing content view skips the add silently.
                rootView?.addView(dimOverlay, FrameLayout.LayoutParams(-1, -1))
                AdUtils.setClickWithDelay(DismissClickAction(dimOverlay, 0), dimOverlay)
            }.onFailure {
                AdUtils.logError("", it)
            }
            // Both the cached settings field and the persisted preference are set, so readers of
            // either source see that the overlay has been shown.
            val settings = AppSettings.getInstance(activity)
            settings.overlayShown = true
            PrefsStore.getInstance(settings.context).putBoolean(AppSettings.KEY_OVERLAY_SHOWN, true)
            // Stored weakly so the static field does not hold the activity's view tree once the
            // activity goes away.
            overlayRef = WeakReference(dimOverlay)
        }

        @JvmStatic
        fun dismissOverlay() {
            // When nothing is held or the view was already collected, the chain does nothing and
            // the field is simply cleared.
            overlayRef?.get()?.dismiss()
            overlayRef = null
        }


        // Releases both guide overlays together, the primary one through dialogRef and the
        // spectrum one, and clears both fields even if their referents are gone.
        @JvmStatic
        fun releaseDialogRef() {
            dialogRef?.get()?.dismiss()
            dialogRef = null
            spectrumGuide?.get()?.dismiss()
            spectrumGuide = null
        }

        // Dismisses the banner overlay if it is still reachable, then clears the field.
        @JvmStatic
        fun releaseBannerRef() {
            bannerRef?.get()?.dismiss()
            bannerRef = null
        }

        // Backing storage for primaryGuide; releaseDialogRef dismisses and clears it.
        @JvmField
        var dialogRef: WeakReference<RoundedHighlightOverlay>? = null

        // MainActivityHandler's names (as AppNavigator): the primary-icon guide is dialogRef
        var primaryGuide: WeakReference<RoundedHighlightOverlay>?
            get() = dialogRef
            set(value) {
                dialogRef = value
            }

        // The spectrum-icon guide; released with the primary one
        @JvmField
        var spectrumGuide: WeakReference<ActivityHighlightOverlay>? = null

        // The premium screen, opened from [from]
        @JvmStatic
        fun open(activity: Activity, from: String?) = startIapActivity(activity, from)
        // Released by releaseBannerRef; held weakly like the other overlay fields.
        @JvmField
        var bannerRef: WeakReference<FragmentDimOverlayWithHint>? = null
        // Shared product list; parseProductList returns a fresh list and does not write this
        // field.
        @JvmField
        var adList:ArrayList<IapIdTagModel>? = null

        // Appends an interstitial request for the unit, tagged with jsonKey. A null or empty unit
        // id leaves the list untouched. The position key travels in the config extras under
        // "ad_position_key".
        @JvmStatic
        fun addPositionedAd(
            list: ArrayList<AdRequest2>,
            adUnit: AdUnitInfo,
            jsonKey: String,
            position: AdPosition
        ) {
            if (TextUtils.isEmpty(adUnit.id)) {
                return
            }
            val config = AdConfig2(adUnit.id).also {
                it.extras.putString("ad_position_key", position.positionKey)
            }
            list.add(
                AdRequest2(
                    com.obrobex.admob.AdmobHelper.INTERSTITIAL, jsonKey, config
                )
            )
        }

        // Same as addPositionedAd but builds a banner request and adds no position extra; a null
        // or empty unit id also leaves the list unchanged.
        @JvmStatic
        fun addBannerAd(
            list: ArrayList<AdRequest2>, adUnit: AdUnitInfo, jsonKey: String
        ) {

            if (TextUtils.isEmpty(adUnit.id)) {
                return
            }
            val config = AdConfig2(adUnit.id)
            list.add(
                AdRequest2(
                    com.obrobex.admob.AdmobHelper.BANNER, jsonKey, config
                )
            )
        }

        @JvmStatic
        fun initRef(activity: Activity?, callback: UiCallback) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise; a null activity means the callback never runs.
            activity?.runOnUiThread(CallbackTask(callback, 5))

        }

        // Returns three states: null when the media session service is unavailable or any
        // exception occurs, such as the SecurityException getActiveSessions raises when the app's
        // listener lacks notification access; otherwise true or false. With a null or empty
        // package it reports whether any session is active; with a package, only whether that
        // package owns one.
        @JvmStatic
        fun isMediaAppActive(
            context: Context, packageName: String?
        ): Boolean? {
            return try {
                val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE)
                        as? MediaSessionManager ?: return null

                // getActiveSessions requires the caller's enabled notification listener component,
                // so the app's own listener service is passed here.
                val componentName = ComponentName(
                    context,
                    MusicControllerService::class.java
                )

                val controllers = manager.getActiveSessions(componentName)

                if (packageName.isNullOrEmpty()) {
                    controllers.isNotEmpty()
                } else {
                    controllers.isNotEmpty() &&
                            controllers.any { it.packageName == packageName }
                }
            } catch (e: Exception) {
                null
            }
        }

        @JvmStatic
        fun isNotificationListenerEnabled(context: Context): Boolean {
            // The check is per package, not per component: any enabled listener in this package
            // makes it true.
            val packageNames: Set<String> = NotificationManagerCompat.getEnabledListenerPackages(context)
            return packageNames.contains(context.getPackageName())
        }

        // Returns false at once when access is already granted. On API 30 and higher it first
        // tries the per-component detail screen; if that cannot be resolved or throws, it falls
        // back to the general listener list. Returns true only when an activity was actually
        // started, and false when neither screen resolves or both attempts throw.
        @JvmStatic
        fun openNotificationListenerSettings(useFirstRequestCode: Boolean, activity: Activity): Boolean {
            if (isNotificationListenerEnabled(activity)) {
                return false
            }
            // flattenToString gives the "package/class" form, which is the value these settings
            // extras carry.
            val componentName = ComponentName(activity.packageName, MusicControllerService::class.java.name)
                .flattenToString()
            // One of two request codes is chosen by the flag, so the activity result can be
            // matched to the way this was called.
            val requestCode = if (useFirstRequestCode) 5837 else 5838
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    val intent = Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS")
                    intent.putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", componentName)
                    val bundle = Bundle()
                    bundle.putString(":settings:fragment_args_key", componentName)
                    intent.putExtra(":settings:fragment_args_key", componentName)
                    intent.putExtra(":settings:show_fragment_args", bundle)
                    // A null resolve means no activity handles the detail action on this device,
                    // so control falls through to the general list.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivityForResult(intent, requestCode)
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                val settings = AppSettings.getInstance(activity)
                // Loaded lazily from preferences and cached in the settings object, defaulting to
                // true when never stored; the !! below relies on this fill-in.
                if (settings.showListenerGuide == null) {
                    settings.showListenerGuide = PrefsStore.getInstance(settings.context)
                        .getBoolean(AppSettings.KEY_SHOW_LISTENER_GUIDE, true)
                }
                val showGuide: Boolean = settings.showListenerGuide!!
                // The component extras are added only when no guide will be shown; with the guide
                // on, the intent carries no component name.
                if (!showGuide) {
                    val bundle = Bundle()
                    bundle.putString(":settings:fragment_args_key", componentName)
                    intent.putExtra(":settings:fragment_args_key", componentName)
                    intent.putExtra(":settings:show_fragment_args", bundle)
                }
                if (intent.resolveActivity(activity.packageManager) != null) {
                    if (showGuide) {
                        // Posted before the launch but run 200 ms later on the main looper, after
                        // the settings screen has been started.
                        Handler(Looper.getMainLooper()).postDelayed(ListenerGuideTask(activity, 2), 200L)
                    }
                    activity.startActivityForResult(intent, requestCode)
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> {
            // Returns an immutable one-element set; the element may be null.
            return Collections.singleton(element)
        }

        // Chooses by count: none gives emptySet, one gives an immutable singleton, and more gives
        // a LinkedHashSet that drops duplicates and keeps first-seen order, so (a, b, a) becomes
        // [a, b]. Only the multi-element result is mutable underneath.
        @JvmStatic
        fun setOfElements(vararg elements: Any?): Set<Any?> {
            val length = elements.size
            return if (length != 0) {
                if (length != 1) {
                    val set = LinkedHashSet<Any?>(elements.size)
                    for (element in elements) {
                        set.add(element)
                    }
                    set
                } else {
                    singletonSet(elements[0])
                }
            } else {
                emptySet()
            }
        }

        // Writes surrounding-text data into the editor extras under the same string keys that
        // androidx EditorInfoCompat uses, creating the extras bundle if it is absent. The text is
        // copied into a SpannableStringBuilder, so later edits to the caller's text do not change
        // what is stored. A null text stores null under the text key, while both positions are
        // still written.
        @JvmStatic
        fun setSurroundingText(
            outAttrs: EditorInfo,
            fullContent: CharSequence?,
            startPosition: Int,
            endPosition: Int,
        ) {
            val contentText = fullContent?.let {
                SpannableStringBuilder(it)
            }
            if (outAttrs.extras == null) {
                outAttrs.extras = Bundle()
            }
            outAttrs.extras.putCharSequence(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
                contentText
            )
            outAttrs.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD",
                startPosition
            )
            outAttrs.extras.putInt(
                "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END",
                endPosition
            )
        }

        // On API 34 and higher it uses the type-checked BundleCompat lookup. Below that it reads
        // an untyped Parcelable and returns it only if it is an instance of clazz, so a missing
        // key or a value of another type gives null rather than a ClassCastException.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? {
            return if (Build.VERSION.SDK_INT >= 34) {
                BundleCompat.getParcelable(this, key, clazz)
            } else {
                val value = getParcelable<Parcelable>(key)
                if (clazz.isInstance(value)) value as T else null
            }
        }

        // Rebuilds the range with a new positive step and keeps its bounds; for example
        // (1..10).stepProgression(3) yields 1, 4, 7, 10, because fromClosedRange trims the last
        // element onto the step grid. A step of zero or less fails require with
        // IllegalArgumentException.
        @JvmStatic
        fun IntRange.stepProgression(step: Int): IntProgression {
            require(step > 0) { "Step must be positive, was: $step." }
            val first: Int = this.first
            val last: Int = this.last
            return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }

        // Resolves the attribute against the platform Animation_Activity style rather than the
        // context's theme, and returns -1 when that style gives no resource for it. The TypedArray
        // must be recycled before returning, since it is pooled and must not be used afterwards.
        @JvmStatic
        fun resolveAttributeResourceId(attrId: Int, inContext: Context): Int {
            val attrIds = intArrayOf(attrId)
            // 从主题资源中获取属性值
            val a = inContext.obtainStyledAttributes(
                android.R.style.Animation_Activity,
                attrIds
            )
            // 从TypedArray中取出值并回收
            val resourceId = a.getResourceId(0, -1)
            a.recycle()
            return resourceId
        }

        // Converts a half-open [start, endExclusive) range to a closed one: (2, 5) gives 2..4, and
        // (3, 3) gives the empty range 3..2. Int.MIN_VALUE is handled apart because subtracting 1
        // would wrap to Int.MAX_VALUE and produce a huge range.
        @JvmStatic
        fun toStrictClosedRange(start: Int, endExclusive: Int): IntRange {
            return if (endExclusive <= Int.MIN_VALUE) {
                IntRange.EMPTY
            } else {
                IntRange(start, endExclusive - 1)
            }
        }

        // Opens a link in whatever app handles it; false when none can.
        @JvmStatic
        fun openLink(activity: Activity, url: String): Boolean {
            return try {
                // startActivity throws ActivityNotFoundException when nothing handles the URI; the
                // catch logs it and turns it into false.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            } catch (e: Exception) {
                AdUtils.logError("openLink", e)
                false
            }
        }

        // Balance labels for a value in -1..1: the side opposite the pull keeps 100 %, the
        // pulled-away side shows what remains of it.
        @JvmStatic
        fun showMidValue(left: TextView, right: TextView, value: Float) {
            // Worked values: 0.25 gives left round(75) = 75% and right 100%; -0.4 gives left 100%
            // and right round(60) = 60%; 0 gives 100% on both sides; inputs beyond ±1 are clamped
            // first, so 3 shows left 0%.
            val balance = coerceIn(value, -1f, 1f)
            val leftPercent = if (balance > 0f) Math.round((1f - balance) * 100f) else 100
            val rightPercent = if (balance < 0f) Math.round((1f + balance) * 100f) else 100
            left.text = "$leftPercent%"
            right.text = "$rightPercent%"
        }

        // Treats differences within ±1e-6 as equal, so 1.0000005f against 1.0f returns 0. Because
        // of the tolerance the result is not transitive over chains of close values.
        @JvmStatic
        fun compareWithTolerance(first: Float, second: Float): Int {
            val difference = first - second
            if (difference > 1e-06f) {
                return 1
            }
            if (difference < -1e-06f) {
                return -1
            }
            return 0
        }

        // Flag 0 is Base64.DEFAULT, and malformed Base64 makes decode throw
        // IllegalArgumentException. Setting both densities makes the decoder scale the image, so a
        // 160-density source shown at a target of 480 comes out three times larger in each
        // dimension. Returns null when the bytes are not a decodable image.
        @JvmStatic
        fun decodeBase64Bitmap(inDensity: Int, data: String): Bitmap? {
            val bytes = Base64.decode(data, 0)
            val options = BitmapFactory.Options()
            options.inDensity = inDensity
            options.inTargetDensity = DisplayDensity.targetDensity
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        }

        // Throws when the range is empty. A NaN value fails both comparisons and is returned
        // unchanged rather than clamped.
        @JvmStatic
        fun coerceIn(value: Float, min: Float, max: Float): Float {
            if (min > max) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $max is less than minimum $min."
                )
            }
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        // Clamps into 0..max: (-3, 10) gives 0, (15, 10) gives 10; a negative max throws because
        // the range would be empty.
        @JvmStatic
        fun clampToRange(value: Int, max: Int): Int {
            if (max < 0) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $max is less than minimum 0."
                )
            }
            if (value < 0) {
                return 0
            }
            if (value > max) {
                return max
            }
            return value
        }

        // Long version of the Float clamp above, with the same empty-range exception.
        @JvmStatic
        fun coerceIn(value: Long, min: Long, max: Long): Long {
            if (min > max) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $max is less than minimum $min."
                )
            }
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        // Truncates or zero-pads to newSize: [1, 2, 3] with 5 gives [1, 2, 3, 0, 0], and with 2
        // gives [1, 2]. A negative size throws IllegalArgumentException before anything is
        // allocated.
        @JvmStatic
        fun copyOfSize(source: FloatArray, newSize: Int): FloatArray {
            if (newSize < 0) {
                throw IllegalArgumentException()
            }
            val length = source.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val count = Math.min(newSize, length)
            val result = FloatArray(newSize)
            System.arraycopy(source, 0, result, 0, count)
            return result
        }

        // Builds a component spec that always yields this same LibraryVersion instance, needing no
        // dependencies; builder.type is set to 1 here and in the variant below.
        @JvmStatic
        fun libraryVersionComponent(name: String, version: String): ComponentSpec {
            val libraryVersion = LibraryVersion(name, version)
            val builder = ComponentSpec.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.factory = InstanceFactory(libraryVersion)
            return builder.build()
        }

        // Unlike the fixed-value variant, declares a required Context dependency and leaves
        // creating the version to VersionComponentFactory with the given extractor.
        @JvmStatic
        fun libraryVersionComponentFromContext(name: String, extractor: VersionExtractor): ComponentSpec {
            val builder = ComponentSpec.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.add(ComponentDependency.required(Context::class.java))
            builder.factory = VersionComponentFactory(11, name, extractor)
            return builder.build()
        }

        // Splits SVG path data into commands, each with its parsed numeric arguments
        @JvmStatic
        fun createSegmentsFromPathData(pathData: String): Array<PathSegment> {
            // Each pass takes the text from one command letter up to the next; start marks the
            // letter and end scans forward.
            val list = ArrayList<PathSegment>()
            var start = 0
            var end = 1
            while (end < pathData.length) {
                while (end < pathData.length) {
                    val c = pathData[end]
                    // The product of differences is at most zero only for letters inside 'A'..'Z'
                    // or 'a'..'z', so this stops at a command letter; e and E are skipped because
                    // they are exponent markers inside numbers such as 1e-3.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                // Trimming with it <= ' ' strips spaces and all control characters, newlines
                // included.
                val segment = pathData.substring(start, end).trim { it <= ' ' }
                if (segment.isNotEmpty()) {
                    val values: FloatArray
                    // Z and z close the path and take no arguments, so they skip number parsing.
                    if (segment[0] != 'z' && segment[0] != 'Z') {
                        try {
                            // Sized by the segment length as an upper bound, since no segment can
                            // hold more numbers than characters; it is trimmed to count
                            // afterwards.
                            val parsed = FloatArray(segment.length)
                            val length = segment.length
                            var count = 0
                            // Parsing starts at 1 to skip the command letter.
                            var position = 1
                            while (position < length) {
                                var afterExponent = false
                                var seenDot = false
                                var endOfNumber = false
                                var nextStartsHere = false
                                var cursor = position
                                while (cursor < segment.length) {
                                    val c = segment[cursor]
                                    if (c != ' ') {
                                        if (c != 'E' && c != 'e') {
                                            when (c) {
                                                ',' -> {
                                                    afterExponent = false
                                                    endOfNumber = true
                                                }
                                                '-' -> {
                                                    // A minus sign inside a token, and not right after e
                                                    // or E, begins a new number: "10-5" yields 10 and
                                                    // -5, while "1e-5" stays one number.
                                                    if (cursor != position && !afterExponent) {
                                                        afterExponent = false
                                                        endOfNumber = true
                                                        nextStartsHere = true
                                                    } else {
                                                        afterExponent = false
                                                    }
                                                }
                                                '.' -> {
                                                    if (!seenDot) {
                                                        afterExponent = false
                                                        seenDot = true
                                                    } else {
                                                        afterExponent = false
                                                        endOfNumber = true
                                                        nextStartsHere = true
                                                    }
                                                }
                                                else -> afterExponent = false
                                            }
                                        } else {
                                            afterExponent = true
                                        }
                                    } else {
                                        afterExponent = false
                                        endOfNumber = true
                                    }
                                    if (endOfNumber) {
                                        break
                                    }
                                    cursor++
                                }
                                // Only non-empty tokens are parsed, so doubled separators such as
                                // ", " add no values.
                                if (position < cursor) {
                                    parsed[count] = segment.substring(position, cursor).toFloat()
                                    count++
                                }
                                // When the delimiter itself starts the next number (a minus or a
                                // dot), position stays on it; otherwise the separator is skipped.
                                position = if (nextStartsHere) cursor else cursor + 1
                            }
                            values = copyOfSize(parsed, count)
                        } catch (e: NumberFormatException) {
                            // A token that still fails to parse is rethrown with the whole segment
                            // text, so the bad command can be found.
                            throw RuntimeException("error in parsing \"$segment\"", e)
                        }
                    } else {
                        values = FloatArray(0)
                    }
                    list.add(PathSegment(segment[0], values))
                }
                // The next segment starts at the letter that ended this one.
                start = end
                end++
            }
            // The loop exits before handling a one-letter command at the very end; for "M10,20L30
            // 40z" the final "z" is added here after "M" [10, 20] and "L" [30, 40].
            if (end - start == 1 && start < pathData.length) {
                list.add(PathSegment(pathData[start], FloatArray(0)))
            }
            return list.toTypedArray()
        }

        @JvmStatic
        fun logDebug(tag: String, format: String, arg: Any?) {
            // The check uses the tag with the "TRuntime." prefix and level 3, which is Log.DEBUG.
            if (Log.isLoggable("TRuntime.$tag", 3)) {
                String.format(format, arg)
            }
        }

        @JvmStatic
        fun deepCopySegments(segments: Array<PathSegment>): Array<PathSegment> {
            // Each element is rebuilt through the PathSegment copy constructor into a new array,
            // so reordering or replacing entries in the result leaves the source array as it was.
            return Array(segments.size) { i -> PathSegment(segments[i]) }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun handshakeFromSession(session: SSLSession): SessionHandshake {
            val emptyList = emptyList<Any>()
            val cipherSuite = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            if (cipherSuite == "TLS_NULL_WITH_NULL_NULL" || cipherSuite == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuite")
            }
            val suite = CipherSuiteSpec.registry.forJavaName(cipherSuite)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = TlsVersion.forJavaName(protocol)
            val peerCertificates: List<*> = try {
                val certificates = session.peerCertificates
                if (certificates != null) {
                    ImmutableLists.immutableListOf(*Arrays.copyOf(certificates, certificates.size))
                } else {
                    emptyList
                }
            } catch (e: SSLPeerUnverifiedException) {
                emptyList
            }
            val localCertificates = session.localCertificates
            return SessionHandshake(
                tlsVersion,
                suite,
                if (localCertificates != null) {
                    ImmutableLists.immutableListOf(*Arrays.copyOf(localCertificates, localCertificates.size))
                } else {
                    emptyList
                },
                PeerCertificatesSupplier(1, peerCertificates)
            )
        }

        // Already-memoizing suppliers of either kind are returned as they are, so repeated calls
        // do not nest wrappers; those checks come before the Serializable check for that reason. A
        // Serializable supplier is wrapped in the serializable memoizer, and any other supplier
        // becomes the delegate of a plain MemoizingSupplier.
        @JvmStatic
        fun ValueSupplier.makeSerializable(): ValueSupplier {
            return when (this) {
                is MemoizingSupplier -> this
                is SerializableMemoizingSupplier -> this
                is Serializable -> SerializableMemoizingSupplier(this)
                else -> MemoizingSupplier().also { it.delegate = this }
            }
        }

        @JvmStatic
        fun CoroutineContext.Element.minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
            // A single element is a one-entry context: removing its own key leaves the empty
            // context, and any other key leaves it unchanged.
            return if (this.key == key) EmptyCoroutineContext else this
        }

        @JvmStatic
        fun plus(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
            // Identity comparison against the empty singleton skips a needless combine and returns
            // the element itself.
            return if (context !== EmptyCoroutineContext) {
                element + context
            } else {
                element
            }
        }

        @JvmStatic
        fun CoroutineContext.Element.get(key: CoroutineContext.Key<*>): CoroutineContext.Element? {
            // A lone element answers only for its own key and gives null for every other key.
            return if (this.key == key) this else null
        }

        @JvmStatic
        fun randomIn(random: Random, range: IntRange): Int {
            try {
                // An empty range such as 5..4 makes nextInt throw IllegalArgumentException; it is
                // rethrown as NoSuchElementException, the type Kotlin's IntRange.random uses for
                // an empty range.
                return random.nextInt(range)
            } catch (e: IllegalArgumentException) {
                throw NoSuchElementException(e.message)
            }
        }

        // Reads the program clock reference from a transport stream packet's adaptation field
        @JvmStatic
        fun readPcrFromPacket(reader: ByteReader, startOfPacket: Int, pcrPid: Int): Long {
            reader.setPosition(startOfPacket)
            // Five bytes are needed: the 4-byte packet header plus the adaptation field length
            // byte. The same negative sentinel is returned for every case where no clock can be
            // read.
            if (reader.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val header = reader.readInt()
            // Bit 0x800000 is the transport error indicator; damaged packets are ignored.
            if ((0x800000 and header) != 0) {
                return -9223372036854775807L
            }
            // Bits 0x1fff00 hold the 13-bit PID; only packets on the requested clock PID are read.
            if ((0x1fff00 and header) shr 8 != pcrPid) {
                return -9223372036854775807L
            }
            // 0x20 marks an adaptation field. Its length must be at least 7 to hold the flags byte
            // and the 6 clock bytes, and flag 0x10 says a clock value is present. The conditions
            // short-circuit, so each read happens only after the previous check passes.
            if ((header and 0x20) != 0 && reader.readUnsignedByte() >= 7 && reader.bytesLeft() >= 7 &&
                (reader.readUnsignedByte() and 0x10) == 16
            ) {
                val bytes = ByteArray(6)
                reader.readBytes(0, 6, bytes)
                // Assembles the 33-bit base from 32 bits of bytes 0 to 3 plus the top bit of byte
                // 4, ignoring the extension; bytes 00 00 00 01 80 give (1 << 1) | 1 = 3.
                return ((bytes[0].toLong() and 0xffL) shl 25) or
                        ((bytes[1].toLong() and 0xffL) shl 17) or
                        ((bytes[2].toLong() and 0xffL) shl 9) or
                        ((bytes[3].toLong() and 0xffL) shl 1) or
                        ((bytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }

        // Keeps in list only entries whose package also appears in others, consuming the matches from others
        @JvmStatic
        fun retainCommonPackages(list: ArrayList<ResolveInfo>, others: ArrayList<ResolveInfo>) {
            // Matches pair one to one because each hit is removed from others: list [A, A] with
            // others [A] keeps the first A and drops the second. The survivors keep their order,
            // and the scan is quadratic in the two sizes.
            val iterator = list.iterator()
            outer@ while (iterator.hasNext()) {
                val packageName = packageNameOf(iterator.next())
                val otherIterator = others.iterator()
                while (otherIterator.hasNext()) {
                    if (packageNameOf(otherIterator.next()) == packageName) {
                        otherIterator.remove()
                        continue@outer
                    }
                }
                iterator.remove()
            }
        }

        // Finds services declaring the media browser action, limited to packageName when that is
        // non-empty. A null manager gives an empty list. When others is given, entries are kept
        // only for packages also present there, and the matching entries are removed from others.
        @JvmStatic
        fun queryBrowserServices(
            manager: PackageManager?,
            packageName: String?,
            others: ArrayList<ResolveInfo>?
        ): ArrayList<ResolveInfo> {
            val intent = Intent("android.media.browse.MediaBrowserService")
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName)
            }
            val result = ArrayList<ResolveInfo>()
            val services: List<ResolveInfo>? = manager?.queryIntentServices(intent, 0)
            if (services != null) {
                result.addAll(services)
            }
            if (others != null) {
                retainCommonPackages(result, others)
            }
            return result
        }

        // Same as queryBrowserServices but for media-button receivers, and the filtering against
        // others always applies, consuming the matching entries.
        @JvmStatic
        fun queryMediaButtonReceivers(
            manager: PackageManager?,
            packageName: String?,
            others: ArrayList<ResolveInfo>
        ): ArrayList<ResolveInfo> {
            val intent = Intent("android.intent.action.MEDIA_BUTTON")
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName)
            }
            val result = ArrayList<ResolveInfo>()
            val receivers: List<ResolveInfo>? = manager?.queryBroadcastReceivers(intent, 0)
            if (receivers != null) {
                result.addAll(receivers)
            }
            retainCommonPackages(result, others)
            return result
        }

        // Builds the app list in three stages. Launcher activities in the APP_MUSIC category are
        // always kept; media-search activities, media-button receivers and browser services count
        // only when the package also has an audio viewer. The viewer list itself is never added.
        // The result is then reduced to one entry per package, keeping the first.
        @JvmStatic
        fun queryMusicApps(context: Context, packageName: String?): ArrayList<ResolveInfo> {
            val intent = Intent("android.intent.action.MAIN")
            intent.addCategory("android.intent.category.APP_MUSIC")
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName)
            }
            val packageManager = context.packageManager
            val result = ArrayList<ResolveInfo>()
            val musicApps: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
            result.addAll(musicApps)
            val viewIntent = Intent("android.intent.action.VIEW")
            viewIntent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*")
            if (!TextUtils.isEmpty(packageName)) {
                viewIntent.setPackage(packageName)
            }
            val players = ArrayList<ResolveInfo>()
            val playerInfos: List<ResolveInfo>? = packageManager.queryIntentActivities(viewIntent, 0)
            if (playerInfos != null) {
                players.addAll(playerInfos)
            }
            val searchIntent = Intent("android.intent.action.MEDIA_SEARCH")
            if (!TextUtils.isEmpty(packageName)) {
                searchIntent.setPackage(packageName)
            }
            val searchers = ArrayList<ResolveInfo>()
            val searcherInfos: List<ResolveInfo>? = packageManager.queryIntentActivities(searchIntent, 0)
            if (searcherInfos != null) {
                searchers.addAll(searcherInfos)
            }
            // The three filters share one viewer list and each match removes its entry, in the
            // order search, button, then browser. A package with a single viewer entry can
            // therefore qualify through only one of them; for example, its search activity uses
            // the match and its browser service is dropped.
            retainCommonPackages(searchers, players)
            result.addAll(searchers)
            result.addAll(queryMediaButtonReceivers(packageManager, packageName, players))
            result.addAll(queryBrowserServices(packageManager, packageName, players))
            val iterator = result.iterator()
            val seen = HashSet<String>()
            // Keeps the first entry per package, so APP_MUSIC activities win over later entries
            // from the same package.
            while (iterator.hasNext()) {
                val name = packageNameOf(iterator.next())
                if (seen.contains(name)) {
                    iterator.remove()
                    continue
                }
                seen.add(name)
            }
            return result
        }

        // Prefers resolvePackageName, then the activity's package (broadcast receivers are
        // reported through activityInfo as well), then the service's package; a null info or no
        // package at all gives an empty string.
        @JvmStatic
        fun packageNameOf(info: ResolveInfo?): String {
            if (info == null) {
                return ""
            }
            var resolvePackageName: String? = info.resolvePackageName
            if (TextUtils.isEmpty(resolvePackageName)) {
                val activityInfo = info.activityInfo
                if (activityInfo != null) {
                    resolvePackageName = activityInfo.packageName
                }
            }
            if (TextUtils.isEmpty(resolvePackageName)) {
                val serviceInfo = info.serviceInfo
                if (serviceInfo != null) {
                    resolvePackageName = serviceInfo.packageName
                }
            }
            return resolvePackageName ?: ""
        }

        // Creates a target of the truncated scaled size, so a 100x50 bitmap at (1.5, 2) becomes
        // 150x100. A zero or negative size makes createBitmap throw IllegalArgumentException,
        // which is caught; one retry follows garbage-collection requests, and null is returned if
        // that also fails.
        @JvmStatic
        fun Bitmap.scale(scaleX: Float, scaleY: Float): Bitmap? {
            val scaleW = (this.width * scaleX).toInt()
            val scaleH = (this.height * scaleY).toInt()
            var resultBitmap: Bitmap? = null
            var bitmapError = false
            try {
                resultBitmap = Bitmap.createBitmap(scaleW, scaleH, Bitmap.Config.ARGB_8888)
            } catch (e: NullPointerException) {
                e.printStackTrace()
                bitmapError = true
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                bitmapError = true
            }

            if (resultBitmap == null || bitmapError) {
                System.gc()
                System.gc()

                try {
                    resultBitmap = Bitmap.createBitmap(scaleW, scaleH, Bitmap.Config.ARGB_8888)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }

            if (resultBitmap == null) {
                return null
            }

            val canvas = Canvas(resultBitmap)

            // Adds the anti-alias and bitmap-filter flags at canvas level, on top of the paint's
            // own settings, to smooth the scaled result.
            canvas.setDrawFilter(PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
            val matrix = Matrix()
            matrix.postScale(scaleX, scaleY)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            canvas.drawBitmap(this, matrix, paint)
            // The source bitmap is recycled only after a successful draw; the caller must not use
            // it afterwards. On the null path it is left intact.
            recycle()

            return resultBitmap
        }
    }
}
