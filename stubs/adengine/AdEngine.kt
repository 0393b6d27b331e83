// Stand-in for the myTarget ad SDK's engine internals (banners, image/banner engines, trackers,
// statistics) named by the SDK kinds of callback.CallbackHolder and callback.EventHandler.
// Ads never fill in this build: nothing creates these objects outside those dead kinds.
package adengine

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import java.util.Timer

class LoadError(val code: Int, val message: String?)

class ClickAction(@JvmField val extra: Any?)

class AdBanner(@JvmField val id: String) {
    @JvmField
    val stats = ArrayList<String>()
    @JvmField
    var viewSettings: Any? = null
    @JvmField
    var clickAction: ClickAction? = null
}

class AdConfig(@JvmField val source: String?) {
    @JvmField
    var options: Any? = null
}

// The SDK's banner and engine callbacks, as the app's dispatch classes implement them.
interface EngineCallback {
    fun onCancel(banner: AdBanner, context: Context)
    fun onShown(banner: AdBanner, view: View)
    fun onClose(banner: AdBanner, context: Context)
    fun onFailed(banner: AdBanner, message: String?, code: Int, context: Context)
}

interface CloseCallback {
    fun onCloseClick(context: Context)
}

interface ViewCallback {
    fun onHidden()
    fun onVisibilityChanged()
}

interface AdViewListener {
    fun onAdShown()
}

interface AdClickListener {
    fun onCloseClick(context: Context)
}

interface EngineListener {
    fun onFailed()
}

object StatSender {
    @JvmStatic
    fun send(stats: List<String>, type: String, value: Int, context: Context) {
        Log.d("StatSender", "$type $value (${stats.size} stats)")
    }
}

class ErrorReporter {
    fun report(banner: AdBanner, code: Int, context: Context) {
        Log.d("ErrorReporter", "banner ${banner.id} error $code")
    }
}

class ImpressionTracker(val viewSettings: Any?, val stats: List<String>, val once: Boolean) {
    @JvmField
    var callback: TrackerCallback? = null
    private var view: View? = null

    fun start(view: View) {
        this.view = view
    }

    fun stop() {
        view = null
    }
}

class TrackerCallback(val kind: Int, val engine: ImageEngine, val view: View)

class ImageEngine(@JvmField val banner: AdBanner, @JvmField val listener: EngineListener) {
    @JvmField
    var impressionTracker: ImpressionTracker? = null
    @JvmField
    var attached = false

    fun dismiss() {
        impressionTracker?.stop()
        impressionTracker = null
    }
}

class CloseController(@JvmField val banner: AdBanner, @JvmField val context: Context) {
    @JvmField
    var callback: callback.CallbackHolder? = null
}

class EngineState {
    @JvmField
    var loaded = false

    fun isReady(): Boolean = loaded
}

interface BannerListener {
    fun onLoad(view: BannerAdView)
    fun onShow(view: BannerAdView)
    fun onNoAd(error: LoadError, view: BannerAdView)
}

class BannerAdView(context: Context) : FrameLayout(context) {
    private var bannerListener: BannerListener? = null

    fun getListener(): BannerListener? = bannerListener
}

class BannerEngine(@JvmField val adView: BannerAdView) {
    @JvmField
    var firstLoad = true
    @JvmField
    val state = EngineState()
    @JvmField
    var refreshEnabled = false
    @JvmField
    var refreshDelay = 0
    @JvmField
    val refreshTask = Runnable { }

    fun show() {
        adView.visibility = View.VISIBLE
    }

    fun release() {
        adView.removeCallbacks(refreshTask)
    }
}

interface AdViewHolder {
    fun getView(): View
}

interface ClickHandler {
    fun isHandled(): Boolean
    fun open(context: Context)
}

class AdViewController(
    @JvmField val banner: AdBanner,
    @JvmField val delegate: EngineCallback,
    @JvmField val viewHolder: Any
) {
    @JvmField
    var closeTimer: Timer? = null
    @JvmField
    var clickHandler: ClickHandler? = null
}
