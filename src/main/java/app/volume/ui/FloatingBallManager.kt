/*
 * Keeps a draggable floating ball and its close target on screen as overlay windows, shown only
 * when the lock setting is on, overlay permission is granted and no outside activity is in front.
 * tryShowFloatingViews and SizeEvents build the windows in the order removeViews, createViews,
 * addViews, and isManagerActive records that they are up; hideFloatingViews and its aliases take
 * them down. Volume changes arrive through volumeEvents and go to the ball's label and the open
 * menu dialog. The companion keeps one manager per process, built on the application context.
 */
package app.volume.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v4.media.session.p_2
import android.view.Gravity
import android.view.View
import android.view.HapticFeedbackConstants
import android.view.ViewConfiguration
import android.view.ViewManager
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.dialog2.BoosterVolumeDialog
import app.overlay2.FloatingButtonView
import app.overlay2.FloatingListener
import app.permission.PrefsStore
import app.session2.AdCallbackListener
import app.settings.AppSettings
import app.AppHelper
import ads.util.AdUtils.Companion.logError
import com.bumptech.glide.c_2
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ltd.sd.common.core.activity.PolicyActivity
import lanrilor.sound.loud.speaker.booster.R

class FloatingBallManager(
    val context: Context,
    val windowManager: WindowManager
) : FloatingListener {
    var floatBtnView: FloatingButtonView? = null
    var menuDialog: BoosterVolumeDialog? = null
    var closeView: AppCompatImageView? = null
    val tag = FloatingBallManager::class.java.simpleName
    var closeViewSize: Int? = null
    var floatBtnSize: Int? = null
    var isCloseViewAdded: Boolean = false
    var lastRect: Rect? = null
    var isUpdating: Boolean = false
    var isManagerActive: Boolean = false
    var isForeground: Boolean = false

    var lastTapTime: Long = 0L

    val touchSlop by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Cancelled by hideFloatingViews each time the ball is taken down.
     */
    val volumeTracker = AdCallbackListener(context, 20)

    /**
     * Up to five emissions can wait in the buffer, so tryEmit from any thread succeeds while the
     * collector is busy.
     */
    val volumeEvents: MutableSharedFlow<Unit> = MutableSharedFlow(
        extraBufferCapacity = 5
    )

    init {
        // Each emission runs refreshBoosterVolume on the main thread with the default arguments,
        // so the current values are read fresh from AppSettings.
        CoroutineScope(Dispatchers.Main).launch {
            volumeEvents.collect {
                refreshBoosterVolume()
            }
        }
    }

    fun tryShowFloatingViews() {
        val ctx = context
        // Re-entry guard: a nested call made while the windows are being rebuilt returns at once.
        // The finally block clears the flag on every early return too.
        if (isUpdating) return
        isUpdating = true

        try {
            // A show attempted within 300 ms of lastTapTime, before or after it, is refused.
            val cooldownActive: Boolean = abs(System.currentTimeMillis() - lastTapTime) < 300L
            val hasPermission: Boolean = try {
                // Settings.canDrawOverlays(Context) is called by reflection; any failure is logged
                // and counts as no permission.
                Settings::class.java
                    .getDeclaredMethod("canDrawOverlays", *arrayOf<Class<*>>(Context::class.java))
                    .invoke(null, ctx) as Boolean
            } catch (e: Exception) {
                logError("floatWindowPermissionCheck", e)
                false
            }
            val showFloatBtn = AppSettings.getInstance(ctx).getLockEnabled()
            // All five conditions must pass. An already active manager is never rebuilt here, so
            // repeated calls leave a shown ball in place.
            if (isManagerActive) return
            if (isForeground) return
            if (cooldownActive) return
            if (!hasPermission) return
            if (!showFloatBtn) return

            isManagerActive = false
            removeViews()
            createViews()
            addViews()
            isManagerActive = true
        } finally {
            isUpdating = false
        }
    }

    /**
     * Only activities whose class name is outside the app's package prefix, and that are not a
     * PolicyActivity, move the ball. Entering one hides the ball; leaving it tries to show the
     * ball again.
     */
    fun onActivityForegroundChanged(isForegroundNow: Boolean, activity: Activity) {
        val className = activity.componentName.className
        val pkg = activity.packageName
        if (className.startsWith(pkg)) return
        if (activity is PolicyActivity) return
        isForeground = isForegroundNow
        if (isForegroundNow) {
            hideFloatingViews()
        } else {
            tryShowFloatingViews()
        }
    }

    fun addViews() {
        val ctx = context
        val manager = windowManager
        // Screen width and height used below to place both windows.
        val displayVals = AppHelper.getScreenMetrics(ctx, manager)

        // close button
        closeView?.let { close ->
            closeViewSize?.let { size ->
                runCatching {
                    // Each window is added inside its own runCatching, so a failure on the close
                    // target is logged and the ball is still added.
                    close.toString()
                    val params = WindowManager.LayoutParams().apply {
                        type = 2038
                        format = PixelFormat.RGBA_8888
                        gravity = Gravity.START or Gravity.TOP
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                        // Centres the target horizontally, for example (1080 / 2) - (150 / 2) =
                        // 465 for a 150 px target.
                        x = displayVals.widthPixels / 2 - size / 2
                        // On API 30 and up this is the negative status bar height. Below that it
                        // is the navigation bar height from the system dimen, or 0 if the dimen is
                        // missing.
                        val statusH = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            -AppHelper.getStatusBarHeight(ctx, manager)
                        } else {
                            val resId = ctx.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                            if (resId > 0) ctx.resources.getDimensionPixelSize(resId) else 0
                        }
                        // The target sits 16.8% of the adjusted height above the bottom. With
                        // height 2000, statusH -80 and size 150: gap = round(1920 * 0.168) = 323,
                        // and y = -80 + 2000 - 150 - 323 = 1447.
                        val bottomGap = ((displayVals.heightPixels + statusH) * 0.168f).roundToInt()
                        y = statusH + displayVals.heightPixels - size - bottomGap
                        flags = 40
                    }
                    manager.addView(close, params)
                    // The target is attached but starts hidden.
                    close.visibility = View.GONE
                }.exceptionOrNull()?.let { error ->
                    logError("BoosterBallManager addCloseView", error)
                }
            }
        }

        // main button
        floatBtnView?.let { btn ->
            runCatching {
                btn.toString()
                val settingsX = AppSettings.getInstance(ctx)
                // The saved fraction is read from PrefsStore once and then cached on AppSettings;
                // -1 means no position was saved.
                if (settingsX.floatBallX == null) {
                    settingsX.floatBallX = PrefsStore.getInstance(settingsX.context).getFloat(AppSettings.KEY_FLOAT_BALL_X, -1.0f)
                }
                val rx = settingsX.floatBallX!!
                val settingsY = AppSettings.getInstance(ctx)
                if (settingsY.floatBallY == null) {
                    settingsY.floatBallY = PrefsStore.getInstance(settingsY.context).getFloat(AppSettings.KEY_FLOAT_BALL_Y, -1.0f)
                }
                val ry = settingsY.floatBallY!!
                val params = WindowManager.LayoutParams().apply {
                    type = 2038
                    format = PixelFormat.RGBA_8888
                    gravity = Gravity.START or Gravity.TOP
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    // If either coordinate is -1, the saved position is ignored and the default
                    // placement is used.
                    if (rx == -1f || ry == -1f) {
                        // no saved position yet: bottom corner on the trailing side
                        x = if (p_2.z(ctx)) 0 else displayVals.widthPixels - btn.btnWidth
                        val statusH = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            -AppHelper.getStatusBarHeight(ctx, manager)
                        } else {
                            val resId = ctx.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                            if (resId > 0) ctx.resources.getDimensionPixelSize(resId) else 0
                        }
                        val bottomMargin = c_2.r(R.dimen.size_96dp, ctx)
                        y = statusH + displayVals.heightPixels - btn.btnHeight - bottomMargin
                    } else {
                        // saved position is stored as a fraction of the free screen area
                        val availW = (displayVals.widthPixels - btn.btnWidth).let { if (it < 0) 0 else it }
                        val availH = (displayVals.heightPixels - btn.btnHeight).let { if (it < 0) 0 else it }
                        x = (rx * availW).toInt()
                        y = (ry * availH).toInt()
                    }
                    flags = 40
                }
                // The button gets the manager before it is attached.
                btn.windowManager = manager
                manager.addView(btn, params)
            }.exceptionOrNull()?.let { error ->
                logError("BoosterBallManager addBtnView", error)
            }
        }
    }

    /**
     * Swaps in a new button at the old one's window position. If the old button has no
     * WindowManager layout params, the method returns without adding the new one, and floatBtnView
     * still points to the old button.
     */
    fun rebuildFloatBtn(active: Boolean) {
        floatBtnView?.setActive(active)
        val newBtn = FloatingButtonView(context)
        val manager = windowManager
        newBtn.windowManager = manager
        newBtn.setActive(active)
        newBtn.setListener(this)
        // the new button takes over the old button's window position
        val params = floatBtnView?.layoutParams as? WindowManager.LayoutParams ?: return
        manager.addView(newBtn, params)
        val oldBtn = floatBtnView
        floatBtnView = newBtn
        // The old button stays on screen beside the new one for 100 ms. Any failure while removing
        // it is swallowed.
        mainHandler.postDelayed({
            runCatching { windowManager.removeView(oldBtn) }
        }, 100L)
    }

    /**
     * The defaults are read from AppSettings on each call that leaves them out.
     */
    fun refreshBoosterVolume(
        currentBooster: Float = AppSettings.getInstance(context).getScaleFactor(),
        maxBooster: Float = AppSettings.getInstance(context).getTileSize()
    ) {
        runCatching {
            // This is a non-local return from the inline lambda, so nothing is updated while the
            // windows are down.
            if (!isManagerActive) return
            floatBtnView?.let { btn ->
                runCatching {
                    btn.label?.text = FloatingButtonView.formatPercent(currentBooster, maxBooster)
                }.exceptionOrNull()?.let { error ->
                    logError("FloatingBtnView updateVolume", error)
                }
            }

            menuDialog?.let { dialog ->
                runCatching {
                    dialog.refreshBoosterVolume(currentBooster, maxBooster, true)
                }.exceptionOrNull()?.let { error ->
                    logError("FloatMenuDialog updateVolume", error)
                }
            }
        }
    }

    fun checkLocaleAndRefresh(fromReceiver: Boolean) {
        // An open menu dialog is dismissed with notifyDismiss off and the method returns. In that
        // case the locale check and the posted task are skipped.
        if (isDialogShowing()) {
            val dialog = menuDialog
            dialog?.let { it.notifyDismiss = false }
            dialog?.dismiss()
            menuDialog = null
            return
        }

        val ctx = context
        // The runtime's first locale is compared with the one p_2 gives back. If the comparison
        // throws, the locale counts as current and p_2.P is not called.
        val localeUpToDate = runCatching {
            val runtime: Locale? = ctx.resources.configuration.locales.get(0)
            val saved = p_2.L(p_2.s(ctx))
            runtime.toString()
            saved.toString()
            runtime == saved
        }.getOrElse { error ->
            logError("isLocaleUpToDate", error)
            true
        }
        if (!localeUpToDate) {
            p_2.P(ctx)
        }

        // The task is posted to the ball's message queue; with no ball, nothing is posted.
        floatBtnView?.post(app.tasks.ActionTask(this, fromReceiver, 1))
    }

    /**
     * A view is removed only while it is attached. The close target's removal also clears both
     * size fields. If removeView throws, runCatching swallows it and the fields keep their values.
     */
    fun removeViews() {
        val manager: ViewManager = windowManager

        closeView.toString()
        runCatching {
            val close: View? = closeView
            if (close != null && close.parent != null) {
                manager.removeView(closeView)
                closeView = null
                closeViewSize = null
                floatBtnSize = null
            }
        }

        floatBtnView.toString()
        runCatching {
            val btn: View? = floatBtnView
            if (btn != null && btn.parent != null) {
                manager.removeView(floatBtnView)
                floatBtnView?.windowManager = null
                floatBtnView = null
            }
        }
    }

    fun createViews() {
        val ctx = context

        // A fresh ball starts inactive and reports its events back to this manager.
        floatBtnView = FloatingButtonView(ctx).apply {
            windowManager = this@FloatingBallManager.windowManager
            setActive(false)
            setListener(this@FloatingBallManager)
        }

        closeViewSize = c_2.r(R.dimen.floating_close_size, ctx)
        floatBtnSize = c_2.r(R.dimen.size_48dp, ctx)

        closeView = AppCompatImageView(ctx).apply {
            // The close target is square, sized by the floating_close_size dimen.
            layoutParams = FrameLayout.LayoutParams(closeViewSize!!, closeViewSize!!)
            setImageResource(R.drawable.ic_floating_close)
        }
    }

    fun isDialogShowing(): Boolean {
        val dialog: Dialog? = menuDialog
        return dialog != null && dialog.isShowing
    }

    /**
     * This is a no-op while the windows are down. The manager is marked inactive first, so
     * refreshBoosterVolume and SizeEvents stop touching the views before they are removed.
     */
    fun hideFloatingViews() {
        runCatching {
            if (!isManagerActive) return
            isManagerActive = false

            isDialogDismissing = false
            val dialog = menuDialog
            // With notifyDismiss off, the dialog is closed without reporting its dismissal.
            dialog?.let { it.notifyDismiss = false }
            dialog?.dismiss()
            menuDialog = null

            volumeTracker.cancel()
            // Drag state is reset, so the next show starts with the close target not yet added and
            // no remembered rect.
            isCloseViewAdded = false
            lastRect = null
            removeViews()
        }
    }

    var isDialogDismissing: Boolean = false

    /** A drag of the ball closed the menu dialog; it reopens when the drag ends off the close target. */
    var dialogHiddenByDrag: Boolean = false

    /** The dragged ball's center is over the close target. */
    var inCloseArea: Boolean = false

    /** The close target's hover feedback while the ball is over it. */
    val hoverEffect = HoverEffect()

    /**
     * Hover feedback: a haptic tick plus a 150 ms scale-up to 1.2 on start, and a 150 ms scale
     * back to 1 on stop. Both do nothing when there is no close target.
     */
    inner class HoverEffect {
        fun start() {
            closeView?.let {
                it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150L).start()
            }
        }

        fun stop() {
            closeView?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(150L)?.start()
        }
    }

    /** The ball's view model (BorderTask 0 gets it from the application's store). */
    val viewModel: FloatingViewModel by lazy { BorderTask(this, 0)() as FloatingViewModel }

    /** Whether the ball should be up: its setting is on (read when the app comes back). */
    fun savedState(): Boolean = AppSettings.getInstance(context).getLockEnabled()

    /** Brings the ball back ([show]) or takes it down. */
    fun restore(show: Boolean) {
        if (show) tryShowFloatingViews() else hideFloatingViews()
    }

    /** The app is being closed: the ball's windows go. */
    fun release() = hideFloatingViews()

    /** The ball was closed by the user: its windows go. */
    fun removeFloatingBall() = hideFloatingViews()

    // The last screen-size change (XBoosterApplication.onConfigurationChanged) came at this time
    var lastResizeTime: Long = 0L

    /** The screen changed size: the menu opened from the ball was placed for the old one and closes. */
    fun refresh() {
        // Unlike hideFloatingViews, this leaves notifyDismiss as it is before dismissing.
        if (isDialogShowing()) menuDialog?.dismiss()
    }

    /** New screen sizes (width, height in dp): the shown ball's windows are made again for each. */
    val sizeEvents = SizeEvents()

    inner class SizeEvents {
        private var lastSize: Pair<Int, Int>? = null

        // Repeats of the last size are dropped. lastSize is stored even while the ball is hidden,
        // so the same size arriving again later causes no rebuild.
        fun post(size: Pair<Int, Int>) {
            if (size == lastSize) return
            lastSize = size
            mainHandler.post {
                // The windows are rebuilt on the main thread, and only if they are up when the
                // posted block runs.
                if (isManagerActive) {
                    isManagerActive = false
                    removeViews()
                    createViews()
                    addViews()
                    isManagerActive = true
                }
            }
        }
    }

    companion object {
        @Volatile
        var instance: FloatingBallManager? = null
            private set

        /** The app's one manager, made on first use from the application context. */
        @JvmStatic
        fun getInstance(context: Context): FloatingBallManager? {
            // Double-checked creation: the volatile read skips the lock once a manager exists.
            instance?.let { return it }
            return synchronized(this) {
                instance ?: run {
                    // If no WindowManager is available, null is returned and nothing is cached, so
                    // a later call tries again.
                    val appContext = context.applicationContext ?: context
                    val windowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                        ?: return null
                    FloatingBallManager(appContext, windowManager).also { instance = it }
                }
            }
        }

        /** The manager if one was made already; never makes one. */
        @JvmStatic
        fun getIfCreated(context: Context): FloatingBallManager? = instance?.takeIf { it.context === context.applicationContext || it.context === context }

        /** ThemeSettingActivity's name for [getIfCreated]: the ball is restyled only if it exists. */
        @JvmStatic
        fun getManager(context: Context): FloatingBallManager? = getIfCreated(context)

        /** Other callers' name for [getInstance]. */
        @JvmStatic
        fun fromContext(context: Context): FloatingBallManager? = getInstance(context)

        /** The holder itself, as some callers reach it (`lock.getInstance`, `instances.getIfCreated`). */
        @JvmStatic
        val lock: Companion get() = this

        /**
         * Another accessor that returns the same companion object.
         */
        @JvmStatic
        val instances: Companion get() = this
    }
}
