// Stand-in for the VK myTarget SDK's MRAID banner, in-app browser and mediation internals that
// ad.parser.BridgeListener names (its presenter state, resize properties, close container, web
// view holder, engines and trackers). Ads never fill in this build, so these objects only exist
// where BridgeListener's own code creates them (the in-app browser, a resize).
package ad.parser

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.my.target.common.MyTargetActivity
import mraid.MraidBridge
import orientation.OrientationProps
import java.lang.ref.WeakReference

// The callback roles BridgeListener takes.
/** MRAID bridge events of an inline banner. */
interface ResizeListener {
    fun closeDialog()
    fun markVpaidReady()
    fun setResizeProperties(width: Int, height: Int, offsetX: Int, offsetY: Int, allowOffscreen: Boolean, gravity: Int): Boolean
    fun onPlayhead(position: Float, duration: Float): Boolean
    fun resize(): Boolean
    fun sendVpaidEvent(event: String): Boolean
    fun expand(url: Uri?): Boolean
    fun onPageLoaded(bridge: MraidBridge, page: WebView?)
    fun onJsAlert(alert: String?, result: JsResult?)
    fun onConsoleMessage(consoleMessage: ConsoleMessage?, bridge: MraidBridge)
    fun onClose()
    fun onOrientationProperties(allowOrientationChange: Boolean, forceOrientation: OrientationProps?): Boolean
    fun onLinkClick(uri: Uri?)
}

/** A click on a native ad's view (cs = the clicked part). */
interface PlaybackListener {
    fun onClick(i: Int, view: View?)
}

/** A banner's link is to be opened. */
interface BannerAdSlot {
    fun openLink(context: Context?)
}

interface ViewportListener {
    fun onViewableChange(viewable: Boolean)
}

interface ConfigListener {
    fun onDetach()
}

/** Receives impression/stat tracking results. */
interface ImpressionListener

class ViewUtils_Key

class TrackerList {
    @JvmField val items = ArrayList<Any?>()
}

class TrackerGroup {
    @JvmField val items = ArrayList<Any?>()
    @JvmField val listeners = HashMap<ImpressionListener, TrackerList>()
}

/** A banner as the link and stat code reads it. */
open class AdBanner {
    @JvmField var directOpen = false
    @JvmField var navigationType: String? = null
    @JvmField val statHolder = StatHolder()
}

class HtmlBanner : AdBanner()

class InterstitialBanner : AdBanner()

/** Opens a banner's link. */
class UrlClickHandler {
    /**
     * This stub only logs. It opens no browser or app, although the SDK's click handler opens the
     * banner's link.
     */
    fun openUrl(banner: AdBanner, context: Context?) {
        Log.d("UrlClickHandler", "open link of $banner")
    }
}

class InterstitialAdSlot {
    @JvmField var clickHandler: UrlClickHandler? = null
}

class RewardedSlot {
    @JvmField var clickHandler: UrlClickHandler? = null
}

class BannerHolder(@JvmField val clickHandler: UrlClickHandler)

class ResizeProperties {
    @JvmField var allowOffscreen = false
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var offsetX = 0
    @JvmField var offsetY = 0
    @JvmField var closeGravity = 0
    @JvmField var top = 0
    @JvmField var left = 0
    @JvmField var containerRect = Rect()
    @JvmField var viewRect = Rect()
}

/** Holds the resized creative and a close area at closeGravity. */
class CloseContainer(context: Context) : FrameLayout(context) {
    fun interface OnCloseListener {
        fun onClose()
    }

    @JvmField
    val closeButtonSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics).toInt()
    private val closeArea = View(context)
    private var listener: OnCloseListener? = null

    init {
        addView(closeArea, LayoutParams(closeButtonSize, closeButtonSize))
        closeArea.setOnClickListener { listener?.onClose() }
    }

    fun setCloseGravity(gravity: Int) {
        (closeArea.layoutParams as LayoutParams).gravity = gravity
        closeArea.requestLayout()
    }

    fun setOnCloseListener(listener: OnCloseListener?) {
        this.listener = listener
    }
}

class MraidWebView(context: Context) : WebView(context) {
    @JvmField var viewable = false
}

/** The inline banner's trackers: playheadTracker holds VastTrackers (host) and their listener (target). */
class AdEngine(@JvmField val playheadTracker: BridgeListener, @JvmField val visibilityTracker: tracking.AdVisibilityTracker?)

class BannerListenerRef(@JvmField val engine: Any?)

class VastTracker(@JvmField val offset: Float, @JvmField val percent: Float)

class ViewState {
    @JvmField var paused = false
    @JvmField var started = false
    @JvmField var visible = false
    @JvmField var hidden = false
    @JvmField var resized = false
}

class HtmlBannerHolder {
    @JvmField val viewState = ViewState()

    fun update() {
        Log.d("HtmlBannerHolder", "visibility update")
    }
}

/** Sends tracking events (logged: there is no ad server). */
class ShoppableAdsItem {
    fun trackAll(trackers: List<Any?>, extra: Any?, listener: ImpressionListener, kind: Int, context: Context) {
        Log.d("ShoppableAdsItem", "track ${trackers.size} events")
    }

    companion object {
        @JvmField
        val instance = ShoppableAdsItem()

        @JvmStatic
        fun trackEvent(stats: StatHolder, event: String, value: Int, context: Context) {
            Log.d("ShoppableAdsItem", "event $event")
        }
    }
}

/** State of the MRAID presenter of an inline banner. */
class PresenterState(@JvmField val context: Context) {
    @JvmField var expandDialog: Dialog? = null
    @JvmField var vpaidReady = false
    @JvmField var resizeProperties: ResizeProperties? = null
    @JvmField var resizeContainer: ViewGroup? = null
    @JvmField var bannerListener: BannerListenerRef? = null
    @JvmField var banner: AdBanner? = null
    @JvmField var mraidState = "loading"
    @JvmField var webView: MraidWebView? = null
    @JvmField var closeableContainer: CloseContainer? = null
    @JvmField var expandUri: Uri? = null
    @JvmField var secondBridge: MraidBridge? = null
    @JvmField var activityRef: WeakReference<*> = WeakReference<Any?>(null)
    @JvmField var visibilityChecker: viewability.VisibilityCheckerState? = null

    fun changeState(state: String) {
        mraidState = state
    }
}

/** The expanded creative, full screen. */
class ExpandDialog(private val state: PresenterState, context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
    override fun show() {
        state.expandDialog = this
        super.show()
    }

    override fun dismiss() {
        state.expandDialog = null
        super.dismiss()
    }
}

/** Close and finish callbacks by kind: 6 closes a resized banner, 2 finishes the in-app browser. */
class ActionCallback(private val target: Any, private val kind: Int) : CloseContainer.OnCloseListener, WebViewHolderState.Listener {
    override fun onClose() {
        when (kind) {
            6 -> {
                val state = (target as BridgeListener).target as PresenterState
                val container = state.closeableContainer ?: return
                (container.parent as ViewGroup?)?.removeView(container)
                state.closeableContainer = null
                state.changeState("default")
            }
            else -> (target as MyTargetActivity).finish()
        }
    }
}

/** Wraps the in-app browser's WebView. */
class WebViewHolder(context: Context) : FrameLayout(context) {
    @JvmField
    var webView: WebView? = WebView(context)
    var view: WebView?
        get() = webView
        set(value) { webView = value }

    init {
        addView(view, LayoutParams(-1, -1))
    }

    val settings: WebSettings? get() = view?.settings

    fun setWebViewClient(client: WebViewClient) {
        view?.webViewClient = client
    }

    fun setWebChromeClient(client: WebChromeClient?) {
        view?.webChromeClient = client
    }

    fun loadUrl(url: String) {
        view?.loadUrl(url)
    }

    /** Destroys the WebView after [delayMs]. */
    fun destroy(delayMs: Int) {
        val webView = view ?: return
        view = null
        removeView(webView)
        postDelayed({ webView.destroy() }, delayMs.toLong())
    }

    companion object {
        @JvmStatic
        fun logError(t: Throwable) {
            Log.e("WebViewHolder", "web view error", t)
        }
    }
}

/** The in-app browser: toolbar (close, title + url, open outside), progress bar, divider, page. */
class WebViewHolderState(context: Context) : LinearLayout(context) {
    fun interface Listener {
        fun onClose()
    }

    @JvmField val webView = WebViewHolder(context)
    @JvmField val viewUtils = DisplayUnits(context)
    @JvmField val toolbar = RelativeLayout(context)
    @JvmField val closeFrame = FrameLayout(context)
    @JvmField val closeButton = ImageButton(context)
    @JvmField val openFrame = FrameLayout(context)
    @JvmField val openButton = ImageButton(context)
    @JvmField val titleLayout = LinearLayout(context)
    @JvmField val titleView = TextView(context)
    @JvmField val urlView = TextView(context)
    @JvmField val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    @JvmField val divider = View(context)
    private var listener: Listener? = null

    fun setUrl(url: String) {
        urlView.text = url
        webView.loadUrl(url)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    companion object {
        const val CLOSE_FRAME_ID = 0x7f0f0001
        const val OPEN_FRAME_ID = 0x7f0f0002
    }
}

/** dp to px for the in-app browser. */
class DisplayUnits(private val context: Context) {
    fun dp(value: Int): Int = dp(value.toFloat())

    fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}

object DisplayInfo {
    @JvmStatic
    val densityDpi: Int
        get() = android.content.res.Resources.getSystem().displayMetrics.densityDpi
}

object HeadersHelper {
    /** The device locale as an Accept-Language value. */
    @JvmStatic
    fun acceptLanguage(): String = java.util.Locale.getDefault().toLanguageTag()
}

object ActivityOptionsHelper {
    @JvmStatic
    fun create(): android.app.ActivityOptions = android.app.ActivityOptions.makeBasic()
}

object ActivityOptionsConfigurator {
    /** Lets the browser start from the background (API 34). */
    @JvmStatic
    fun configure(options: android.app.ActivityOptions) {
        if (android.os.Build.VERSION.SDK_INT >= 34) options.setPendingIntentBackgroundActivityStartMode(android.app.ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED)
    }
}

// Native ad engines.
class NativeBannerItem

interface NativeClickHandler {
    fun handleClick(banner: NativeBannerItem, cs: Int, context: Context)
}

class MediaAdView(context: Context) : FrameLayout(context) {
    @JvmField val imageView = android.widget.ImageView(context)
    @JvmField val progressBarView = ProgressBar(context)
    @JvmField val playButtonView = View(context)
}

interface MediaViewHolder {
    fun getMediaAdView(): MediaAdView?
}

interface VideoPlayer2 {
    fun destroy()
}

class CardAdapter {
    @JvmField val items = ArrayList<Any?>()
    @JvmField var clickListener: Any? = null

    fun notifyDataSetChanged() {
        Log.d("CardAdapter", "items ${items.size}")
    }
}

interface ListHolder {
    val state: Any?
    val adapter: CardAdapter
}

class NativeBannerImage(@JvmField val url: String?)

class NativeBannerData(@JvmField val image: NativeBannerImage?)

class MediaController(@JvmField val banner: NativeBannerData) {
    @JvmField var videoPlaying = false
    @JvmField var videoPosition = 0
    @JvmField var player: VideoPlayer2? = null
    @JvmField var viewHolder: MediaViewHolder? = null
    @JvmField var savedState: Any? = null
    @JvmField var clickable = false

    /** The card list inside the media view, if any. */
    fun findCardView(mediaView: MediaAdView): Any? {
        for (i in 0 until mediaView.childCount) {
            val child = mediaView.getChildAt(i)
            if (child is ListHolder) return child
        }
        return null
    }

    fun showImage(mediaView: MediaAdView, image: NativeBannerImage?) {
        Log.d("MediaController", "show image ${image?.url} in $mediaView")
    }
}

class VideoClickListener(private val controller: MediaController, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        controller.videoPlaying = !controller.videoPlaying
    }
}

abstract class NativeEngine(@JvmField val banner: Any?, @JvmField val mediaController: MediaController) {
    abstract fun handleClick(banner: Any?, extra: Any?, cs: Int, context: Context?)
}

// Mediation waterfall engines.
class SlotHolder(@JvmField val networkName: String)

abstract class SlotState {
    @JvmField var currentAdapter: Any? = null

    /** One network answered: success shows it, failure moves to the next one. */
    abstract fun handleAdapterResult(slot: SlotHolder, success: Boolean)
}

abstract class MediationInterstitialEngine : SlotState()

abstract class MediationNativeEngine : SlotState()

abstract class MediationNativeBannerEngine : SlotState()

abstract class MediationAdEngine : SlotState()
