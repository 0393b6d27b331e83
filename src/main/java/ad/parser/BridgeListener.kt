/*
 * Implements a single class that serves as many different listeners. An integer type field and two
 * untyped slots, target and host, decide what each method does, and what those slots hold depends
 * on which constructor built the instance. For MRAID banners, target is a presenter state and host
 * a bridge: the class validates resize properties, performs resize by moving the web view into a
 * closeable container, opens the expand dialog, and answers page-load, viewability and VPAID
 * events. For the in-app browser it builds the toolbar and web view, handles back navigation and
 * release, and opens external links through a chain of fallbacks. It also forwards native ad
 * clicks, video errors and mediation no-data callbacks, and its companion object classifies store
 * and https URLs and builds the browser intent. Methods cast target or host without checking their
 * type, so calling a method on an instance built for another type throws ClassCastException.
 */
package ad.parser

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.my.target.common.MyTargetActivity

import adapters.InterstitialAdRef
import adapters.NativeAdRef
import adapters.NativeBannerAdRef
import adapters.RewardedAdRef
import adapters.StandardAdRef
import browser.UrlResolver
import app.click.ClickDispatcher
import androidx.core.content.ContextCompat
import engines.ViewabilityHolder
import engines.ViewabilityHolderB
import ads.util.AdUtils
import mediation.BannerAdRef
import mraid.MraidBridge
import nativebanner.IncludedToolbarBinding
import orientation.OrientationProps
import screen.LifecycleListener
import tracking.AdVisibilityTracker
import viewability.VisibilityCheckerState
import views.ViewUtils
import web.ClickChromeClient
import web.ClickWebViewClient

import java.net.URL
import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * The class implements six listener interfaces, but most methods only make sense for some values
 * of type. For example, resize and expand expect a PresenterState target, while openExternal
 * expects a String host and an AdBanner target.
 */
class BridgeListener : ResizeListener, PlaybackListener, BannerAdSlot, LifecycleListener,
    ViewportListener, ConfigListener {
    /**
     * Selects the branch in methods that switch on it: openLink uses 1 and 15, onViewableChange
     * and onClick use 3, and onViewableChange uses 11; any other value takes the else branch.
     */
    var type: Int
    /**
     * This field is mutable because setupLayout replaces it with the new WebViewHolderState and
     * release sets it to null. Methods that read it afterwards then see the new value, or null.
     */
    @JvmField
    var target: Any? = null
    /**
     * It is immutable after construction. It is read as a String URL, an MraidBridge, an
     * IncludedToolbarBinding, a NativeEngine, a SlotHolder or an Intent, depending on the type.
     */
    @JvmField
    val host: Any?

    constructor(i: Int, target: Any?, host: Any?) {
        type  = i
        this.target = target
        this.host = host
    }

    /**
     * Unlike the first constructor, this one stores its second argument in host and its third in
     * target, and the Boolean is ignored. createBrowserIntent relies on this swap, so the Intent
     * ends up in host and the options bundle in target.
     */
    constructor(i: Int, target: Any?, host: Any?, b: Boolean) {
        type = i
        this.target = host
        this.host = target
    }

    /**
     * The type-8 instance that openExternal stores in MyTargetActivity.e is built here, so
     * setupLayout later reads host as the URL to load.
     */
    constructor(host: String, type: Int) {
        this.type = type
        this.host = host
    }

    /**
     * Builds a single-entry map from key to a TrackerGroup whose items hold a copy of list's
     * elements, and stores it as target with type 12.
     */
    constructor(host: IncludedToolbarBinding, key: ViewUtils_Key, list: ArrayList<Any?>) {
        type = 12
        val slot = TrackerGroup()
        slot.items.addAll(list)
        val target = HashMap<ViewUtils_Key, TrackerGroup>()
        target.put(key, slot)
        this.host = host
        this.target = target
    }

    /**
     * This is the same as the previous constructor, except that the list is wrapped in a
     * TrackerList and registered in the group's listeners under btn, rather than going into the
     * group's items.
     */
    constructor(host: IncludedToolbarBinding, key: ViewUtils_Key, btn: ImpressionListener, list: ArrayList<Any?>) {
        type = 12
        val tracker = TrackerList()
        tracker.items.addAll(list)
        val slot = TrackerGroup()
        slot.listeners.put(btn, tracker)
        val target = HashMap<ViewUtils_Key, TrackerGroup>()
        target.put(key, slot)
        this.host = host
        this.target = target
    }

    /**
     * Type 7 pairs a URL string with the banner whose directOpen and navigationType decide how
     * openExternal launches it.
     */
    constructor(host: String, obj: AdBanner?) {
        type = 7
        target = obj
        this.host = host
    }

    override fun openLink(context: Context?) {
        // Types 1 and 15 read a nullable clickHandler and skip the call when it is null. Every
        // other type expects a BannerHolder target and an InterstitialBanner host.
        when (type) {
            1 -> (target as InterstitialAdSlot).clickHandler?.openUrl(host as HtmlBanner, context)
            15 -> (target as RewardedSlot).clickHandler?.openUrl(host as HtmlBanner, context)
            else -> (target as BannerHolder).clickHandler.openUrl(host as InterstitialBanner, context)
        }
    }

    /**
     * Only dismisses the expand dialog when one exists, and does not clear state.expandDialog
     * itself.
     */
    override fun closeDialog() {
        val state = target as PresenterState
        val dialog: Dialog? = state.expandDialog
        dialog?.dismiss()
    }

    /**
     * Sets the flag that onPlayhead and sendVpaidEvent check before they act on any VPAID command.
     */
    override fun markVpaidReady() {
        (target as PresenterState).vpaidReady = true
    }

    /**
     * Returns true and leaves the new ResizeProperties in state.resizeProperties only when every
     * check passes. On each failure path it reports the error to the bridge and sets the field
     * back to null, so resize() will refuse to run.
     */
    override fun setResizeProperties(width: Int, height: Int, offsetX: Int, offsetY: Int, allowOffscreen: Boolean, gravity: Int): Boolean {
        val rp = ResizeProperties()
        // The properties object is stored before validation. As a result, the offscreen check
        // below reads the already converted pixel sizes through state.resizeProperties.
        rp.allowOffscreen = true
        val state = target as PresenterState
        state.resizeProperties = rp
        val container: ViewGroup? = state.resizeContainer
        val bridge = host as MraidBridge
        // Without a resize container there is nothing to measure against or attach to, so the call
        // fails before any conversion.
        if (container == null) {
            AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to set resize properties: container view for resize is not defined")
            bridge.reportError("setResizeProperties", "container view for resize is not defined")
            state.resizeProperties = null
            return false
        }
        // Both width and height must be at least 50 dp; 49 by 300 is rejected and 50 by 50 is
        // accepted.
        if (width < 50 || height < 50) {
            AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to set resize properties: properties cannot be less than closeable container")
            bridge.reportError("setResizeProperties", "properties cannot be less than closeable container")
            state.resizeProperties = null
            return false
        } else {
            rp.allowOffscreen = allowOffscreen
            // Sizes and offsets arrive in dp and are stored in pixels. For example, with a density
            // of 2.0, a width of 320 becomes 640 px and an offsetX of 10 becomes 20 px.
            val density = state.context.resources.displayMetrics
            val w = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), density).toInt()
            val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), density).toInt()
            val offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetX.toFloat(), density).toInt()
            val offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetY.toFloat(), density).toInt()
            rp.width = w
            rp.height = h
            rp.offsetX = offsetX
            rp.offsetY = offsetY
            rp.closeGravity = gravity
            // When offscreen placement is not allowed, the converted size must fit inside the
            // container's currently visible rectangle. For example, a 640 px width fails against a
            // 600 px wide visible area.
            if (!allowOffscreen) {
                val visibleRect = Rect()
                state.resizeContainer!!.getGlobalVisibleRect(visibleRect)
                val rp2 = state.resizeProperties
                if (rp2!!.width > visibleRect.width() || rp2.height > visibleRect.height()) {
                    AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to set resize properties: " +
                            "allowOffscreen is false, maxSize is (${visibleRect.width()},${visibleRect.height()})" +
                            " resize properties: (${state.resizeProperties!!.width},${state.resizeProperties!!.height})")
                    bridge.reportError("setResizeProperties", "resize properties with allowOffscreen false out of viewport")
                    state.resizeProperties = null
                    return false
                }
            }
            return true
        }
    }

    /**
     * Returns false only when VPAID has not been initialised. A negative position or duration is
     * ignored but still returns true.
     */
    override fun onPlayhead(position: Float, duration: Float): Boolean {
        val state = target as PresenterState
        if (!state.vpaidReady) {
            (host as MraidBridge).reportError("playheadEvent", "Calling VPAID command before VPAID init")
            return false
        } else if (position >= 0f && duration >= 0f) {
            val listener = state.bannerListener
            if (listener != null && state.banner != null) {
                val tracker = ((listener.engine as AdEngine).playheadTracker)
                if (!(tracker.host as ArrayList<*>).isEmpty()) {
                    // The window runs from 0 to duration minus position, and every tracker whose
                    // time falls inside it fires once. For example, duration 30 and position 20
                    // give a window of 10, so offsets of 5 and 10 fire but 12 does not.
                    val elapsed = (duration - position)
                    val result = ArrayList<VastTracker>()
                    val trackers = tracker.host as ArrayList<VastTracker>
                    val it = trackers.iterator()
                    while (it.hasNext()) {
                        val item = it.next()
                        var time = item.offset
                        // A negative offset means the tracker is timed by percentage instead. With
                        // percent 25 and a 30 second duration, time becomes 7.5. A tracker with
                        // both values negative keeps a negative time and never fires.
                        if (time < 0f) {
                            val percent = item.percent
                            if (percent >= 0f) {
                                time = duration / 100f * percent
                            }
                        }
                        // Each matched tracker is removed from the shared list through the
                        // iterator, so later playhead events cannot fire it a second time.
                        if (time in 0f..elapsed) {
                            result.add(item)
                            it.remove()
                        }
                    }
                    // The matched trackers are sent in one batch, including when none matched and
                    // the list is empty.
                    ShoppableAdsItem.instance.trackAll(result, null, tracker.target as ImpressionListener, 1, state.context)
                }
            }
            return true
        } else {
            return true
        }
    }

    /**
     * Does nothing when the holder has no listener. For type 3 and type 11, the listener is told
     * true only when the view is viewable and the current ad has media data; in every other case
     * it is told false.
     */
    override fun onViewableChange(viewable: Boolean) {
        when (type) {
            3 -> {
                val holder = target as ViewabilityHolder
                val listener = holder.listener
                if (listener != null) {
                    if (!viewable) {
                        listener.onAdShown(false)
                    } else {
                        val tracker = holder.adSource?.currentAd()
                        if (tracker == null || tracker.mediaData == null) {
                            listener.onAdShown(false)
                        } else {
                            listener.onAdShown(true)
                        }
                    }
                } else {
                    return
                }
            }
            // This mirrors the type 3 branch but reports through onAdHidden on a
            // ViewabilityHolderB.
            11 -> {
                val holder = target as ViewabilityHolderB
                val listener = holder.listener
                if (listener != null) {
                    if (!viewable) {
                        listener.onAdHidden(false)
                    } else {
                        val tracker = holder.adSource?.currentAd()
                        if (tracker == null || tracker.mediaData == null) {
                            listener.onAdHidden(false)
                        } else {
                            listener.onAdHidden(true)
                        }
                    }
                } else {
                    return
                }
            }
            else -> {
                // While the expand dialog is open, a change to viewable is not passed to the
                // bridge, but a change to not viewable always is.
                if (!viewable || (target as PresenterState).expandDialog == null) {
                    (host as MraidBridge).setViewable(viewable)
                }
                return
            }
        }
    }

    /**
     * Resizing is only allowed from the "default" state, and only after setResizeProperties has
     * succeeded. On success it moves the web view into a new CloseContainer inside the resize
     * container and switches the state to "resized".
     */
    override fun resize(): Boolean {
        val state = target as PresenterState
        val result = state.mraidState == "default"
        val bridge = host as MraidBridge
        if (!result) {
            AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to resize - wrong state for resize - ${state.mraidState}")
            bridge.reportError("resize", "wrong state for resize ${state.mraidState}")
            return false
        } else {
            val rp = state.resizeProperties
            if (rp == null) {
                AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to resize - resize properties not set")
                bridge.reportError("resize", "resize properties not set")
                return false
            } else {
                val container = state.resizeContainer
                val placeholder = state.webView
                // Both the resize container and the web view must exist and currently have a
                // visible on-screen area. Their global rectangles are captured here and used to
                // place the resized creative.
                if (container != null && placeholder != null) {
                    rp.containerRect = Rect()
                    rp.viewRect = Rect()
                    if (container.getGlobalVisibleRect(rp.containerRect) && placeholder.getGlobalVisibleRect(rp.viewRect)) {
                        val closeContainer = CloseContainer(state.context)
                        state.closeableContainer = closeContainer
                        val place = rp.viewRect
                        val visibleRect = rp.containerRect
                        if (place == null || visibleRect == null) {
                            AdUtils.logDebugIfEnabled(null, "MraidPresenter\$ResizeHelper: Setup views before resizing")
                        } else {
                            // Position is measured relative to the container, plus the requested
                            // offsets. For example, a view top of 300, a container top of 100 and
                            // an offsetY of 20 give a top of 220.
                            rp.top = place.top - visibleRect.top + rp.offsetY
                            rp.left = place.left - visibleRect.left + rp.offsetX
                            // When offscreen placement is not allowed, an overflowing creative is
                            // pulled back to the container's bottom or right edge. For example, a
                            // top of 220 with a height of 400 in a 500-high container becomes a
                            // top of 100.
                            if (!rp.allowOffscreen) {
                                if (rp.top + rp.height > visibleRect.height()) {
                                    AdUtils.logDebugIfEnabled(null, "MraidPresenter\$ResizeHelper: Try to reposition creative vertically because of resize" +
                                            " allowOffscreen:false and out of max size properties")
                                    rp.top = rp.containerRect.height() - rp.height
                                }
                                if (rp.left + rp.width > rp.containerRect.width()) {
                                    AdUtils.logDebugIfEnabled(null, "MraidPresenter\$ResizeHelper: Try to reposition creative horizontally because of resize allowOffscreen:false and out of max size properties")
                                    rp.left = rp.containerRect.width() - rp.width
                                }
                            }
                            val params = FrameLayout.LayoutParams(rp.width, rp.height)
                            params.topMargin = rp.top
                            params.leftMargin = rp.left
                            closeContainer.layoutParams = params
                            closeContainer.setCloseGravity(rp.closeGravity)
                        }
                        // The close button check runs even when the positioning block above only
                        // logged a message. The null check on containerRect is what makes that
                        // path fail instead of continuing.
                        val props = state.resizeProperties!!
                        val closeView = state.closeableContainer!!
                        if (props.containerRect == null) {
                            AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to resize - close button is out of visible range")
                            bridge.reportError("resize", "close button is out of visible range")
                            state.closeableContainer = null
                            return false
                        } else {
                            // The close button is placed inside the resized rectangle using the
                            // requested gravity, and that placement must fit between the
                            // creative's top-left corner and the container's bottom-right corner.
                            // Otherwise the user could not close the ad, so the resize is refused.
                            val maxRect = Rect(props.left, props.top, props.containerRect!!.right, props.containerRect!!.bottom)
                            val resizeRect = Rect(props.left, props.top, props.left + props.width, props.top + props.height)
                            val absoluteGravity = Rect()
                            Gravity.apply(props.closeGravity, closeView.closeButtonSize, closeView.closeButtonSize, resizeRect, absoluteGravity)
                            if (!maxRect.contains(absoluteGravity)) {
                                AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to resize - close button is out of visible range")
                                bridge.reportError("resize", "close button is out of visible range")
                                state.closeableContainer = null
                                return false
                            } else {
                                // The web view must be detached from its current parent before it
                                // is added to the close container, because Android rejects adding
                                // a view that already has a parent.
                                val parent = state.webView!!.parent as ViewGroup?
                                parent?.removeView(state.webView)
                                state.closeableContainer!!.addView(state.webView, FrameLayout.LayoutParams(-1, -1))
                                // ActionCallback with code 6 handles the close tap, using this
                                // listener.
                                state.closeableContainer!!.setOnCloseListener(ActionCallback(this, 6))
                                state.resizeContainer!!.addView(state.closeableContainer)
                                // The state only changes after the view tree has been rebuilt, so
                                // a failure earlier in the method leaves it at "default".
                                state.changeState("resized")
                                val listener = state.bannerListener
                                if (listener != null) {
                                    val playOld = ((listener.engine as AdEngine).visibilityTracker)
                                    if (playOld != null) {
                                        val bannerHolder = (playOld.holder as HtmlBannerHolder)
                                        val viewState = bannerHolder.viewState
                                        // The visibility holder is refreshed straight away only
                                        // while it is started, not paused, and either visible or
                                        // not hidden. The resized flag is set in every case.
                                        if (!viewState.paused && viewState.started && (viewState.visible || !viewState.hidden)) {
                                            bannerHolder.update()
                                        }
                                        viewState.resized = true
                                    }
                                }
                                return true
                            }
                        }
                    } else {
                        AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to resize - views not visible")
                        bridge.reportError("resize", "views not visible")
                        return false
                    }
                } else {
                    AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Unable to resize - views not initialized")
                    bridge.reportError("resize", "views not initialized")
                    return false
                }
            }
        }
    }

    override fun onStart() {
    }

    override fun sendVpaidEvent(event: String): Boolean {
        val state = target as PresenterState
        val result = state.vpaidReady
        if (!result) {
            (host as MraidBridge).reportError("vpaidEvent", "Calling VPAID command before VPAID init")
            return false
        } else {
            val listener = state.bannerListener
            if (listener != null && state.banner != null) {
                ShoppableAdsItem.trackEvent(state.banner!!.statHolder, event, -1, state.context)
            }
            return true
        }
    }

    override fun onResume() {
    }

    /**
     * Returns false only after a back navigation was attempted on the web view. It returns true
     * when there is no holder, no view or no history, or when the history check throws.
     */
    override fun goBack(): Boolean {
        val state = target as WebViewHolderState? ?: return true
        val webView = state.webView
        try {
            // Errors from the web view are caught and logged so that a back press cannot crash the
            // activity.
            if (webView.view == null || !state.webView.view!!.canGoBack()) {
                return true
            }
        } catch (t: Throwable) {
            WebViewHolder.logError(t)
            return true
        }
        val view = (target as WebViewHolderState).webView.view
        if (view != null) {
            try {
                view.goBack()
            } catch (t: Throwable) {
                WebViewHolder.logError(t)
            }
        }
        return false
    }

    override fun onActivityStart(activity: MyTargetActivity?) {
    }

    /**
     * Refuses when the web view is already destroyed, or when the MRAID state is anything other
     * than "default" or "resized". Otherwise it saves the optional URI for the dialog and shows a
     * new ExpandDialog.
     */
    override fun expand(url: Uri?): Boolean {
        val state = target as PresenterState
        if (state.webView == null) {
            AdUtils.logDebugIfEnabled(null, "MraidPresenter: Cannot expand - webview destroyed")
            return false
        } else {
            val current = state.mraidState
            if (current == "default" || current == "resized") {
                state.expandUri = url
                val dialog = ExpandDialog(state, state.context)
                dialog.show()
                return true
            } else {
                return false
            }
        }
    }

    /**
     * The same callback serves both the primary and the second bridge. Each one receives the
     * supports list, the placement type, its viewability, its state and the ready event, in that
     * order, before mraidbridge.fireReadyEvent runs.
     */
    override fun onPageLoaded(bridge: MraidBridge, page: WebView?) {
        val state = target as PresenterState
        val type = if (bridge === state.secondBridge) " second " else " primary "
        AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: onPageLoaded callback from ${type}webview")
        val temp = ArrayList<String>()
        val activity: Activity? = state.activityRef.get() as Activity?
        val inlineSupport = activity != null && state.webView != null && ViewUtils.canPlayInlineVideo(
            activity,
            state.webView!!
        )
        // The supports list always contains 'vpaid'. It includes 'inlineVideo' first only when the
        // activity is still alive and the web view can play inline video, giving for example
        // 'inlineVideo','vpaid'.
        if (inlineSupport) {
            temp.add("'inlineVideo'")
        }
        temp.add("'vpaid'")
        val array = TextUtils.join(",", temp)
        bridge.evaluate("mraidbridge.setSupports($array)")
        bridge.evaluate("mraidbridge.setPlacementType(${JSONObject.quote("inline")})")
        // A missing or non-viewable web view reports false.
        val webView = bridge.webView as MraidWebView?
        val viewable = (webView != null && webView.viewable)
        bridge.setViewable(false || viewable)
        // A bridge that finishes loading while the expand dialog is showing starts in "expanded";
        // otherwise it starts in "default".
        val dialog: Dialog? = state.expandDialog
        if (dialog != null && dialog.isShowing()) {
            state.changeState("expanded")
        } else {
            state.changeState("default")
        }
        bridge.evaluate("mraidbridge.fireReadyEvent()")
        // Only the primary bridge notifies the visibility tracker and the visibility checker, so
        // the second web view's load is not counted as the ad's load.
        if (bridge !== state.secondBridge) {
            val listener = state.bannerListener
            if (listener != null) {
                val tracker: AdVisibilityTracker? = ((listener.engine as AdEngine).visibilityTracker)
                if (tracker != null) {
                    tracker.notifyLoaded()
                }
            }
            val checker: VisibilityCheckerState? = state.visibilityChecker
            if (checker != null) {
                checker.onWebViewLoaded(page)
            }
        }
    }

    /**
     * Type 3 treats host as a native banner binding: it hands the click to its click handler, then
     * notifies the ad listener. Any other type passes the click to the native engine. In both
     * cases a null view is ignored.
     */
    override fun onClick(i: Int, view: View?) {
        when (type) {
            3 -> {
                val binding = host as IncludedToolbarBinding
                AdUtils.logDebugIfEnabled(null, "NativeBannerAdEngine: Click received by native banner ad, cs=$i")
                if (view != null) {
                    val ref = binding.banner as NativeBannerItem?
                    if (ref != null && view.context != null) {
                        (binding.clickHandler as NativeClickHandler).handleClick(ref, i, view.context)
                    }
                    val messaging = (binding.holder as ViewabilityHolder).adListener
                    messaging?.onAdClick()
                }
                return
            }
            else -> {
                val engine = host as NativeEngine
                AdUtils.logDebugIfEnabled(null, "NativeAdEngine: Click received by native ad")
                if (view != null) {
                    val banner = engine.banner
                    val context: Context? = view.context
                    engine.handleClick(banner, null, i, context)
                }
            }
        }
    }

    /**
     * A second call returns straight away because target is cleared at the end.
     */
    override fun release() {
        val holder = target as WebViewHolderState? ?: return
        val webView = holder.webView
        // The chrome client is removed before the view is destroyed, so no chrome callbacks reach
        // the holder during teardown.
        webView.setWebChromeClient(null)
        webView.destroy(0)
        target = null
    }

    /**
     * Builds the in-app browser screen inside the given frame and then loads host as the URL,
     * which assumes an instance built with a String host, such as type 8. If the holder view
     * cannot be created, the activity is finished instead.
     */
    override fun setupLayout(activity: MyTargetActivity, intent: Intent?, library: FrameLayout) {
        activity.setTheme(android.R.style.Theme_Light_NoTitleBar)
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(-12232092)
        val holderView: WebViewHolderState
        // Creating the WebView-based holder can throw, for example when no WebView is available.
        // In that case the error is logged and the activity closes without building the layout.
        try {
            holderView = WebViewHolderState(activity)
            target = holderView
        } catch (t: Throwable) {
            AdUtils.logIfDebug(null, "ClickHandler: Error - ${t.message}")
            activity.finish()
            return
        }
        library.addView(holderView)
        val container = target as WebViewHolderState
        val wv = container.webView
        val settings = wv.settings
        if (settings != null) {
            settings.setJavaScriptEnabled(true)
            settings.setLoadWithOverviewMode(true)
            settings.setUseWideViewPort(true)
            settings.setBuiltInZoomControls(true)
            settings.setDisplayZoomControls(false)
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)
            settings.setDomStorageEnabled(true)
        }
        wv.setWebViewClient(ClickWebViewClient(container, 2))
        wv.setWebChromeClient(ClickChromeClient(container, 1))
        // The holder is laid out vertically with centred gravity, so the toolbar, progress bar,
        // divider and web view stack in the order they are added below.
        container.setOrientation(1)
        container.setGravity(16)
        val linear = ClickDispatcher(container, 13)
        wv.setLayoutParams(LinearLayout.LayoutParams(-1, -1))
        // The toolbar height follows the theme's action bar size when the attribute resolves, and
        // falls back to 50 dp otherwise. The close and open frames are square at that size.
        val tv = TypedValue()
        val d50 = container.viewUtils.dp(50)
        val actionBarSize = if (container.getContext().getTheme()
                .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, container.getResources().getDisplayMetrics())
        } else {
            d50
        }
        container.toolbar.setLayoutParams(LinearLayout.LayoutParams(-1, actionBarSize))
        val relativeParams = LinearLayout.LayoutParams(actionBarSize, actionBarSize)
        container.closeFrame.setLayoutParams(relativeParams)
        container.closeFrame.setId(WebViewHolderState.CLOSE_FRAME_ID)
        val params = FrameLayout.LayoutParams(-1, -1)
        params.gravity = Gravity.CENTER
        container.closeButton.setLayoutParams(params)
        val margins = actionBarSize / 4
        val padding = container.viewUtils.dp(2f)
        val bm = Bitmap.createBitmap(margins, margins, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        val paint = Paint()
        paint.setStrokeWidth(padding.toFloat())
        paint.setAntiAlias(true)
        paint.setColor(-7829368)
        paint.setStrokeCap(Paint.Cap.BUTT)
        paint.setStyle(Paint.Style.STROKE)
        canvas.drawLine(0.0f, 0.0f, margins.toFloat(), margins.toFloat(), paint)
        canvas.drawLine(0.0f, margins.toFloat(), margins.toFloat(), 0.0f, paint)
        container.closeButton.setImageBitmap(bm)
        container.closeButton.setContentDescription("Close")
        container.closeButton.setOnClickListener(linear)
        val btnParams = RelativeLayout.LayoutParams(actionBarSize, actionBarSize)
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        container.openFrame.setLayoutParams(btnParams)
        container.openFrame.setId(WebViewHolderState.OPEN_FRAME_ID)
        val btnSizeParams = FrameLayout.LayoutParams(-1, -1)
        btnSizeParams.gravity = Gravity.CENTER
        container.openButton.setLayoutParams(btnSizeParams)
        container.getContext()
        // The open-outside icon is embedded as Base64 PNG data and decoded at run time, so the
        // screen needs no image resource.
        val img = "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAQAAABIkb+zAAAAAmJLR0QAAKqNIzIAAAAJcEhZ" +
                "cwAACxMAAAsTAQCanBgAAAAHdElNRQfgAR0KGztQKbC4AAAA8UlEQVR42u2aQQ6EMAzE6IhH" +
                "8wR+DfeVoCAySRfs82plQ0FNxTQBAAAAAMBXab0frFut4NIeBFTLX4lo4+ufJ+i1z8BI1//s" +
                "Hvz9HSCAAAIIIIAAAiqZo/bl0Vzdi7GECCCAAAJGDlg392wtr77/eEBufXeC/PreBGXoOxOU" +
                "o+9LUJa+K0F5+p4EZeo7EpSrH5+gbP3oBOXrxyaoQj8yQTX6cQmq0o9KUJ1+TML89A+Ozot+" +
                "1VznSkxkBBBAAAEEEEAAAQQQ4J8HeqPH3f3+UDMxS4iAgDXt5cVf7iruvVJx/Tuv0aWN//k9" +
                "AAAAAAB8lx0xVUXCRDTw+wAAAABJRU5ErkJggg=="
        val decodeByteArray = Base64.decode(img, Base64.DEFAULT)
        val options = BitmapFactory.Options()
        // The decoder treats the image as drawn for four times the default density (640 dpi) and
        // scales it to the device density. On a 320 dpi screen, for example, it is decoded at half
        // size.
        options.inDensity = DisplayMetrics.DENSITY_DEFAULT * 4
        options.inTargetDensity = DisplayInfo.densityDpi
        holderView.openButton.setImageBitmap(BitmapFactory.decodeByteArray(decodeByteArray, 0, decodeByteArray.size, options))
        holderView.openButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        holderView.openButton.setContentDescription("Open outside")
        holderView.openButton.setOnClickListener(linear)
        // The close and open buttons share the same ClickDispatcher instance.
        ViewUtils.setPressedBackground(holderView.closeButton, 0, -3355444)
        ViewUtils.setPressedBackground(holderView.openButton, 0, -3355444)
        val layoutParams5 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The title block sits between the close and open frames through id rules. This is why
        // both frames receive their ids before this point.
        layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        layoutParams5.addRule(RelativeLayout.RIGHT_OF, WebViewHolderState.CLOSE_FRAME_ID)
        layoutParams5.addRule(RelativeLayout.LEFT_OF, WebViewHolderState.OPEN_FRAME_ID)
        holderView.titleLayout.setLayoutParams(layoutParams5)
        holderView.titleLayout.setOrientation(LinearLayout.VERTICAL)
        val d4 = container.viewUtils.dp(4f)
        holderView.titleLayout.setPadding(d4, d4, d4, d4)
        val layoutParams6 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        holderView.titleView.setVisibility(View.GONE)
        holderView.titleView.setLayoutParams(layoutParams6)
        holderView.titleView.setTextColor(-16777216)
        holderView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        holderView.titleView.setSingleLine()
        val ellipsize = TextUtils.TruncateAt.MIDDLE
        holderView.titleView.setEllipsize(ellipsize)
        val layoutParams7 = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        holderView.urlView.setLayoutParams(layoutParams7)
        holderView.urlView.setSingleLine()
        holderView.urlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
        holderView.urlView.setEllipsize(ellipsize)
        val progressColor = ColorDrawable(-16537100)
        val clipA = ClipDrawable(progressColor, Gravity.START, ClipDrawable.HORIZONTAL)
        val backgroundColor = ColorDrawable(-1968642)
        // The existing progress drawable's background and progress layers are swapped for flat
        // colours. The progress layer is a horizontal clip, so it fills from the start edge as
        // progress rises.
        val layer = holderView.progressBar.getProgressDrawable() as LayerDrawable
        layer.setDrawableByLayerId(android.R.id.background, backgroundColor)
        layer.setDrawableByLayerId(android.R.id.progress, clipA)
        holderView.progressBar.setProgressDrawable(layer)
        holderView.progressBar.setLayoutParams(LinearLayout.LayoutParams(-1, container.viewUtils.dp(2f)))
        holderView.progressBar.setProgress(0)
        holderView.titleLayout.addView(holderView.titleView)
        holderView.titleLayout.addView(holderView.urlView)
        holderView.closeFrame.addView(holderView.closeButton)
        holderView.openFrame.addView(holderView.openButton)
        // The toolbar children are added close, title, open, so the title block sits between the
        // two buttons.
        holderView.toolbar.addView(holderView.closeFrame)
        holderView.toolbar.addView(holderView.titleLayout)
        holderView.toolbar.addView(holderView.openFrame)
        holderView.addView(holderView.toolbar)
        holderView.divider.setBackgroundColor(-5592406)
        val lineParams = RelativeLayout.LayoutParams(-1, 1)
        holderView.divider.setVisibility(View.GONE)
        holderView.divider.setLayoutParams(lineParams)
        holderView.addView(holderView.progressBar)
        holderView.addView(holderView.divider)
        // The URL is loaded and the ActionCallback listener is attached only after every view is
        // in place. The cast of host to String fails for any instance whose host is not a URL.
        holderView.addView(holderView.webView)
        (target as WebViewHolderState).setUrl(host as String)
        (target as WebViewHolderState).setListener(ActionCallback(activity, 2))
    }

    /**
     * Every JavaScript alert is logged and confirmed immediately, so the page never waits on a
     * dialog.
     */
    override fun onJsAlert(alert: String?, result: JsResult?) {
        AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: JS Alert - $alert")
        result!!.confirm()
    }

    /**
     * The message is labelled with whether it came from the primary or the second web view.
     */
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?, bridge: MraidBridge) {
        val type = if (bridge === (target as PresenterState).secondBridge) " second " else " primary "
        AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Console message: from ${type}webview: ${consoleMessage!!.message()}")
    }

    override fun onClose() {
    }

    override fun onDetach() {
    }

    /**
     * Always declines, so orientation requests from the creative have no effect on standard
     * banners.
     */
    override fun onOrientationProperties(allowOrientationChange: Boolean, forceOrientation: OrientationProps?): Boolean {
        AdUtils.logDebugIfEnabled(null, "MraidPresenter\$MyMraidBridgeListener: Orientation properties isn't supported in standard banners")
        return false
    }

    /**
     * The link is only forwarded when a visibility checker and a banner both exist; otherwise the
     * click is dropped.
     */
    override fun onLinkClick(uri: Uri?) {
        val state = target as PresenterState
        val checker = state.visibilityChecker
        if (checker != null && state.banner != null) {
            checker.handleUrl(uri.toString(), state.banner!!)
        }
    }

    /**
     * Tries, in order: a particular browser package when the running app has that same package
     * name; the plain browser when the banner asks for direct opening; a view intent with browser
     * extras; and, if that throws, the in-app browser or the plain browser. Returns whether any
     * step reported success.
     */
    fun openExternal(context: Context?): Boolean {
        val url = host as String
        // The extra passes the browser's own package as the application id, so the browser treats
        // the link as coming from itself.
        val opened: Boolean = if (context!!.packageName == "ru.mail.browser") {
            val args = Bundle()
            args.putString("com.android.browser.application_id", "ru.mail.browser")
            UrlResolver.openInBrowser(url, "ru.mail.browser", null, args, context)
        } else {
            false
        }
        if (opened) {
            return true
        }
        val banner = target as AdBanner
        if (banner.directOpen) {
            return UrlResolver.openInBrowser(url, null, null, null, context)
        }
        // The intent and launch options come from createBrowserIntent, whose host and target hold
        // the Intent and the optional Bundle.
        try {
            val intent = createBrowserIntent()
            (intent.host as Intent).setDataAndNormalize(Uri.parse(url))
            var ctx = context
            // On API 30 and later, a finishing or destroyed activity is replaced by the
            // application context. The application context is not an Activity, so it then needs
            // the new-task flag below.
            if (Build.VERSION.SDK_INT >= 30 && context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    ctx = context.getApplicationContext()
                }
            }
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if (ctx !is Activity) {
                intent.host.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ContextCompat.startActivity(ctx, intent.host,
                intent.target as Bundle?
            )
            return true
        } catch (t: Throwable) {
            // Store links never use the in-app browser. Other links do below API 28, and from API
            // 28 only when the URL starts with "https"; an empty URL fails that test.
            if (banner.navigationType != "store" && (Build.VERSION.SDK_INT < 28 ||
                        (if (!TextUtils.isEmpty(url)) url.startsWith("https") else false))
            ) {
                // The activity reads this static listener to learn which URL to show, so the value
                // must be set before the activity starts.
                MyTargetActivity.e = BridgeListener(url, 8)
                val intent2 = Intent(context, MyTargetActivity::class.java)
                if (context !is Activity) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent2)
                return true
            }
            // This path is taken for store links, and for non-https URLs on API 28 and later.
            return UrlResolver.openInBrowser(url, null, null, null, context)
        }
    }

    /**
     * Recovers from a playback failure by stopping and destroying the player, resetting the
     * position to 0 and replacing the video with the banner's static image.
     */
    fun onVideoError() {
        val engine = host as NativeEngine
        AdUtils.logDebugIfEnabled(null, "NativeAdEngine: Video error")
        val controller = engine.mediaController
        controller.videoPlaying = false
        controller.videoPosition = 0
        val player = controller.player
        player?.destroy()
        val viewHolder = controller.viewHolder
        if (viewHolder != null) {
            val mediaView = viewHolder.getMediaAdView()
            if (mediaView != null) {
                mediaView.setBackgroundColor(-1118482)
                // When the media view contains a card list, its state is saved to the controller
                // before the list is emptied, detached from clicks and hidden.
                val cardView = controller.findCardView(mediaView)
                if (cardView != null) {
                    controller.savedState = (cardView as ListHolder).state
                    val adapter = cardView.adapter
                    adapter.items.clear()
                    adapter.notifyDataSetChanged()
                    adapter.clickListener = null
                    (cardView as View).visibility = View.GONE
                }
                controller.showImage(mediaView, controller.banner.image)
                mediaView.imageView.visibility = View.VISIBLE
                mediaView.progressBarView.visibility = View.GONE
                mediaView.playButtonView.visibility = View.GONE
                // The media view is only made clickable again when the controller allows clicks,
                // so a non-clickable ad stays inert after the error.
                if (controller.clickable) {
                    mediaView.setOnClickListener(VideoClickListener(controller, 4))
                }
            }
        }
    }

    /**
     * Ignores reports from an adapter that is no longer current, which can happen after the engine
     * has moved on to another network. Otherwise it logs the network name and records a failed
     * result for this slot.
     */
    fun onInterstitialNoData(status: BannerAdRef, ref: InterstitialAdRef?) {
        val slotState: SlotState = target as MediationInterstitialEngine
        if (slotState.currentAdapter !== ref) {
            return
        }
        val slot = host as SlotHolder
        AdUtils.logDebugIfEnabled(null, "MediationInterstitialAdEngine\$AdapterListener: No data from ${slot.networkName} ad network - $status")
        // Passing false tells the engine this network produced no ad; how the engine continues is
        // up to handleAdapterResult.
        slotState.handleAdapterResult(slot, false)
    }

    /**
     * This follows the same identity check and failure report as onInterstitialNoData, for native
     * ad adapters.
     */
    fun onNativeAdNoData(tmp: BannerAdRef, ref: NativeAdRef) {
        val slotState: SlotState = target as MediationNativeEngine
        if (slotState.currentAdapter !== ref) {
            return
        }
        val slot = host as SlotHolder
        AdUtils.logDebugIfEnabled(null, "MediationNativeAdEngine: No data from ${slot.networkName} ad network - $tmp")
        slotState.handleAdapterResult(slot, false)
    }

    /**
     * This follows the same identity check and failure report as onInterstitialNoData, for native
     * banner adapters.
     */
    fun onNativeBannerNoData(status: BannerAdRef, ref: NativeBannerAdRef?) {
        val slotState: SlotState = target as MediationNativeBannerEngine
        if (slotState.currentAdapter !== ref) {
            return
        }
        val slot = host as SlotHolder
        AdUtils.logDebugIfEnabled(null, "MediationNativeBannerAdEngine: No data from ${slot.networkName} ad network - $status")
        slotState.handleAdapterResult(slot, false)
    }

    /**
     * This follows the same identity check and failure report as onInterstitialNoData, for
     * rewarded adapters.
     */
    fun onRewardedAdNoData(status: BannerAdRef, ref: RewardedAdRef?) {
        val slotState: SlotState = target as MediationAdEngine
        if (slotState.currentAdapter !== ref) {
            return
        }
        val slot = host as SlotHolder
        AdUtils.logDebugIfEnabled(null, "MediationRewardedAdEngine\$AdapterListener: No data from ${slot.networkName} ad network - $status")
        slotState.handleAdapterResult(slot, false)
    }

    /**
     * This follows the same identity check and failure report as onInterstitialNoData, for
     * standard banner adapters; like the rewarded variant, it casts target to MediationAdEngine.
     */
    fun onStandardAdNoData(tmp: BannerAdRef, ref: StandardAdRef) {
        val slotState: SlotState = target as MediationAdEngine
        if (slotState.currentAdapter !== ref) {
            return
        }
        val slot = host as SlotHolder
        AdUtils.logDebugIfEnabled(null, "MediationStandardAdEngine: No data from ${slot.networkName} ad network - $tmp")
        slotState.handleAdapterResult(slot, false)
    }

    companion object {
        val STORE_PREFIXES = arrayOf(
            "http://play.google.com",
            "https://play.google.com",
            "http://market.android.com",
            "https://market.android.com",
            "https://appgallery.huawei.com/",
            "https://appgallery.cloud.huawei.com/",
            "market://",
            "samsungapps://",
            "appmarket://",
            "hiapplink://",
            "mimarket://",
            "https://apps.rustore.ru",
            "https://backapi.rustore.ru"
        )

        /**
         * Returns true as soon as any prefix matches, and returns false for null or empty input.
         */
        fun isStoreUrl(url: String?): Boolean {
            if (url.isNullOrEmpty()) {
                return false
            }
            for (prefix in STORE_PREFIXES.indices) {
                if (url.startsWith(STORE_PREFIXES[prefix])) {
                    return true
                }
            }
            return false
        }

        /**
         * Accepts only an https URL with a non-empty host. Null, empty and malformed input all
         * return false instead of throwing.
         */
        fun isValidHttpsUrl(url: String?): Boolean {
            if (url.isNullOrEmpty()) {
                return false
            }
            return try {
                if (URLUtil.isHttpsUrl(url)) {
                    !URL(url).host.isNullOrEmpty()
                } else {
                    false
                }
            } catch (t: Throwable) {
                false
            }
        }

        /**
         * Decodes percent-escapes and "+" as UTF-8. If the input is invalid, for example a lone
         * "%", it returns the original string unchanged.
         */
        fun decodeUrl(url: String): String {
            try {
                return URLDecoder.decode(url, "UTF-8")
            } catch (t: Throwable) {
                kotlin.jvm.internal.i_2.w(t, StringBuilder("UrlResolver: Unable to decode url - "), null)
                return url
            }
        }

        // The returned listener carries the browser intent as host and the launch options bundle as target
        fun createBrowserIntent(): BridgeListener {
            // The intent targets no particular component, so the system or the user picks the
            // handler for the URL set later by openExternal.
            val browserIntent = Intent(Intent.ACTION_VIEW)
            // Putting a session extra, even with a null binder, is the Custom Tabs way of asking a
            // browser to show the link as a custom tab.
            if (!browserIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                val extras = Bundle()
                extras.putBinder("android.support.customtabs.extra.SESSION", null)
                browserIntent.putExtras(extras)
            }
            // The share state value 0 and the instant-apps flag are passed as browser hints, which
            // the receiving browser may ignore.
            browserIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            val shareState = 0
            browserIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", shareState)
            val headerKey = "Accept-Language"
            // The Accept-Language header is only added when the value is non-empty, and an
            // existing header under that key is never overwritten.
            val acceptLanguage = HeadersHelper.acceptLanguage()
            if (!TextUtils.isEmpty(acceptLanguage)) {
                var headersBundle =
                    browserIntent.getBundleExtra("com.android.browser.headers")
                if (headersBundle == null) {
                    headersBundle = Bundle()
                }
                if (!headersBundle.containsKey(headerKey)) {
                    headersBundle.putString(headerKey, acceptLanguage)
                    browserIntent.putExtra("com.android.browser.headers", headersBundle)
                }
            }
            var bundle: Bundle? = null
            // Launch options are only built on API 34 (UPSIDE_DOWN_CAKE) and later. On older
            // devices target stays null, and startActivity receives no options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val options = ActivityOptionsHelper.create()
                ActivityOptionsConfigurator.configure(options)
                bundle = options.toBundle()
            }
            return BridgeListener(13, browserIntent, bundle, false)
        }
    }
}
