// Stand-in for the myTarget SDK's view internals (ad choices controller, container view, video
// player and its controls, close button handler, stat tracker, in-app browser) that
// app.click.ClickDispatcher kinds 8 to 13 name. Ads never fill, so none of these is ever shown.
package ad.parser

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.WebView
import java.lang.ref.WeakReference

class ChoicesInfo(@JvmField val url: Any?)

class ChoicesAd(@JvmField val choicesInfo: ChoicesInfo?)

interface OptionsMenu {
    fun isShown(): Boolean
    fun show(activity: Activity)
}

class AdController(@JvmField val context: Context, @JvmField val activityRef: WeakReference<Activity?>) {
    @JvmField var ad: ChoicesAd? = null
    @JvmField var optionsMenu: OptionsMenu? = null

    fun setVisible(visible: Boolean) {
        Log.d("AdController", "visible $visible")
    }

    fun hide() {
        Log.d("AdController", "hide")
    }
}

class AdContainerView(context: Context) : View(context) {
    @JvmField var listener: Any? = null
}

interface ViewProvider {
    fun getView(): View
}

interface VideoPlayer {
    fun stop(release: Boolean)
    fun pause()
    fun resume()
    fun play(position: Int)
}

class StatHolder

class VideoTracker(@JvmField val context: Context, @JvmField val statHolder: StatHolder) {
    private var finished = false
    private var paused = false

    fun isFinished(): Boolean = finished
    fun trackPause() { paused = true }
    fun trackResume() { paused = false }
}

object StatTracker {
    @JvmStatic
    fun track(holder: StatHolder, type: String, value: Int, context: Context) {
        android.util.Log.d("StatTracker", type)
    }
}

open class VideoController(@JvmField val playerView: Any?, @JvmField val videoTracker: VideoTracker) {
    @JvmField var started: Boolean = false
    @JvmField var completed: Boolean = false

    fun release(context: Context) {
        started = false
    }

    fun resumePlayback() {
        started = true
    }
}

interface ClickTracker {
    fun handleClose(ad: Any?, context: Context)
}

class CloseButtonHandler(@JvmField val clickTracker: ClickTracker, @JvmField val ad: Any?) {
    @JvmField var controller: VideoController? = null
}

interface PlayerControlListener {
    val controller: VideoController
    fun play()
}

class PlayerControlView(context: Context) : View(context) {
    @JvmField var listener: Any? = null
    private var playing = false
    private var paused = false

    fun isPlaying(): Boolean = playing
    fun isPaused(): Boolean = paused
}

class ActivityBrowserListener(@JvmField val activity: Activity)

class WebViewBrowser(@JvmField val context: Context, @JvmField val webView: WebView) {
    @JvmField var closeButton: View? = null
    @JvmField var openButton: View? = null
    @JvmField var listener: Any? = null
}
