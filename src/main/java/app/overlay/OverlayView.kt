package app.overlay

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.callbacks.MarqueeOptions
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.borderlighting.view.BorderLightView

/**
 * A window of its own (WindowManager) holding one BorderLightView. Made with an activity context
 * it sits over that activity; with the application context and TYPE_APPLICATION_OVERLAY it sits
 * over other apps.
 */
class OverlayView(val context: Context) {
    @JvmField
    val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // The window's root view and the light drawn in it
    @JvmField
    val overlayView: View = LayoutInflater.from(context).inflate(R.layout.view_border_overlay, null)
    val lightView: BorderLightView = overlayView.findViewById(R.id.border_light_view)

    @JvmField
    var layoutParams: WindowManager.LayoutParams? = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        PixelFormat.TRANSLUCENT
    )

    // Where the window is registered (MarqueeManager, key); set before attach()
    var options: MarqueeOptions? = null

    // Run once the window has been taken off the screen
    var closeCallback: Runnable? = null

    // Flags added to every flag set applied later (see setup)
    var extraFlags: Int = 0

    @Volatile
    @JvmField
    var attached: Boolean = false

    val isShowing: Boolean
        get() = attached && overlayView.visibility == View.VISIBLE

    init {
        synchronized(OverlayView::class.java) { instances.add(this) }
    }

    fun setWidth(width: Int) {
        layoutParams?.width = width
        updateLayout()
    }

    fun setHeight(height: Int) {
        layoutParams?.height = height
        updateLayout()
    }

    /** Pushes layoutParams to the window (on the main thread); nothing while detached. */
    fun updateLayout() {
        if (!attached) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyLayout()
        } else {
            mainHandler.post { applyLayout() }
        }
    }

    private fun applyLayout() {
        if (!attached) return
        try {
            windowManager.updateViewLayout(overlayView, layoutParams)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /** add: keep the window's flags and add [flags]; otherwise replace them. */
    fun applyWindowFlags(add: Boolean, flags: Int) {
        val params = layoutParams ?: return
        params.flags = (if (add) params.flags or flags else flags) or extraFlags
        updateLayout()
    }

    /**
     * fullScreen: the window covers the whole screen. extra: flags the window keeps whatever flag
     * set is applied later (null: none).
     */
    fun setup(fullScreen: Boolean, extra: Int?) {
        val params = layoutParams ?: return
        if (fullScreen) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
        }
        extraFlags = extra ?: 0
        params.flags = params.flags or extraFlags
        updateLayout()
    }

    fun setCallback(callback: Runnable) {
        closeCallback = callback
    }

    /** Adds the window and registers its light under the options' key. */
    fun attach() {
        if (attached) return
        windowManager.addView(overlayView, layoutParams)
        attached = true
        options?.let { it.manager?.borderViews?.put(it.key, lightView) }
    }

    /** Makes the window visible; the light runs at once when the options ask for animation. */
    fun show() {
        overlayView.visibility = View.VISIBLE
        lightView.loadConfig()
        if (options?.anime == true) {
            lightView.setVisible(true)
        }
    }

    fun hide() {
        lightView.setVisible(false)
        overlayView.visibility = View.GONE
    }

    /** Takes the window off the screen and runs the close callback. */
    fun dismiss() {
        if (!attached) return
        lightView.setVisible(false)
        try {
            windowManager.removeViewImmediate(overlayView)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        attached = false
        closeCallback?.run()
    }

    /** Dismisses the window and forgets it. */
    fun release() {
        dismiss()
        synchronized(OverlayView::class.java) { instances.remove(this) }
        closeCallback = null
        options = null
    }

    companion object {
        // Every window not yet released
        @JvmField
        val instances: MutableList<OverlayView> = ArrayList()

        @JvmField
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        /** A window over [activity] (its window token is used). */
        @JvmStatic
        fun from(activity: Activity): OverlayView = OverlayView(activity)
    }
}
