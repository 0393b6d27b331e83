/*
 * A draggable overlay button, added through WindowManager, that shows a percentage label, restyles
 * itself per theme and snaps to the left or right screen edge. ACTION_DOWN records the finger and
 * window position. ACTION_MOVE starts a drag only past a 15 px slop and then moves the window
 * inside the screen. ACTION_UP treats the gesture as a tap, closes the ball when its center lands
 * in the manager's close rectangle, or snaps it to an edge. snapToEdge moves the window to x 0 or
 * to the available width, either at once or through the two edge-snap listeners. The listener is
 * cast to FloatingBallManager throughout, and this view reads and writes that manager's dialog and
 * close-view state.
 */
package app.overlay2

import app.AppHelper
import app.settings.AppSettings
import app.volume.ui.FloatingBallManager
import app.volume.ui.PositionUpdater as FloatingBallTask
import ads.util.AdUtils
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt
import kotlinx.coroutines.launch
import theme.ThemeConfigImpl
import java.util.Locale
import ranges.RangeUtils
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.R

/**
 * 悬浮窗按钮视图（WindowManager 方式添加）
 * 支持拖拽移动，最大移动范围保留控件尺寸
 */
class FloatingButtonView(context: Context) :
    FrameLayout(context, null, 0) {

    // 回调
    @set:JvmName("assignListener")
    var listener: FloatingListener? = null

    // 窗口管理
    var windowManager: WindowManager? = null

    // 拖拽状态
    private var dragging = false
    /**
     * Set on ACTION_DOWN; ACTION_UP compares against it to tell a tap (under 500 ms) from a long
     * press.
     */
    private var pressTime: Long = 0L
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, reset to 0 when the gesture ends or is
     * cancelled.
     */
    private var touchDownX: Int = 0
    private var touchDownY: Int = 0
    /**
     * Distance from the window's top-left corner to the finger, passed through
     * RangeUtils.coerceInt with the button size as the bound. During a drag the window's top-left
     * is the finger position minus this offset, so the button doesn't jump under the finger.
     */
    private var grabOffsetX: Int = 0
    private var grabOffsetY: Int = 0
    /**
     * In raw pixels: a move shorter than this counts as a tap, and no drag starts.
     */
    private val touchSlop = 15

    // 按下时记录的位置，-1 表示未记录
    var savedX: Int = -1
    /**
     * savedY is also the base that the edge-snap listeners add their vertical offset to. The
     * immediate snap resets both values to -1, and ACTION_MOVE then ignores events until the next
     * ACTION_DOWN.
     */
    var savedY: Int = -1

    // 根据主题配置获取大小
    var btnWidth: Int = com.bumptech.glide.c_2.r(R.dimen.floating_btn_width, context)
        private set
    /**
     * Both sizes start from floating_btn_width, so the button is square until applyTheme may
     * switch both to the ring size.
     */
    var btnHeight: Int = com.bumptech.glide.c_2.r(R.dimen.floating_btn_width, context)
        private set

    /**
     * These stay null if the inflated layout lacks the id; applyTheme then returns early and
     * changes nothing.
     */
    private val iconContainer: View?
    val label: AppCompatTextView?
    private val background: View?

    init {
        // 从 layout 资源加载布局并添加到自身
        val flContainer =
            inflate(context, R.layout.float_btn_layout, this)

        iconContainer = flContainer.findViewById(R.id.fl_container)
        label = flContainer.findViewById(R.id.tv_label)
        // The label shows the scale factor and tile size from the settings, combined by
        // formatPercent.
        label?.text =
            formatPercent(
                AppSettings.logger.getInstance(getContext()).getScaleFactor(),
                AppSettings.logger.getInstance(getContext()).getTileSize()
            )
        background = flContainer.findViewById(R.id.vBackground)

        // A failure in applyTheme is logged instead of thrown, so the view is still created. Here
        // windowManager is still null, so the snapToEdge call at the end of applyTheme returns at
        // once.
        runCatching {
            applyTheme()
        }.exceptionOrNull()?.let { e ->
            AdUtils.logError("FloatingBtnView applyTheme", e)
        }
    }

    /**
     * Gives the largest x and y the window's top-left may take, so the whole button stays on
     * screen. For example, a 1080 px wide screen with a 150 px button gives 930. If the button is
     * larger than the screen, the result is floored at 0.
     */
    private fun getCurrentAvailableSize(): Pair<Int, Int> {
        val screenInfo = AppHelper.getScreenMetrics(context, windowManager)
        val scaledWidth = screenInfo.widthPixels
        val scaledHeight = screenInfo.heightPixels

        val availableWidth = (scaledWidth - btnWidth).let {
            if (it < 0) 0 else it
        }

        val availableHeight = (scaledHeight - btnHeight).let {
            if (it < 0) 0 else it
        }

        return availableWidth to availableHeight
    }

    /**
     * Picks the label background by theme name, with bg_spot3 for any theme not listed. themeCost2
     * is handled on its own: no padding, the ring dimension for both sizes, onSurface text, 0.2
     * alpha and a surface tint on the background. Every other theme gets spot2 padding, the normal
     * size, white text, 0.3 alpha and no tint.
     */
    fun applyTheme() {
        val iconContainer = iconContainer ?: return
        val label = label ?: return
        val background = background ?: return

        val theme = AppSettings.logger.getInstance(context).getThemeName()

        val bgRes = when (theme) {
            ThemeConfigImpl.themeCost1 -> R.drawable.bg_spot4
            ThemeConfigImpl.themeCost2 -> R.drawable.bg_spot5
            ThemeConfigImpl.themeCost3, ThemeConfigImpl.themeCost4 -> R.drawable.bg_spot6
            ThemeConfigImpl.themeCost5 -> R.drawable.bg_spot8
            ThemeConfigImpl.themeFree1 -> R.drawable.bg_spot9
            else -> R.drawable.bg_spot3
        }

        label.setBackgroundResource(bgRes)
        // This padding is applied to the icon container and subtracted from the label on both
        // sides.
        val padding = if (theme != ThemeConfigImpl.themeCost2) com.bumptech.glide.c_2.r(R.dimen.spot2, context) else 0

        iconContainer.setPadding(padding)

        btnWidth = if (theme != ThemeConfigImpl.themeCost2) com.bumptech.glide.c_2.r(R.dimen.floating_btn_width, context)
        else com.bumptech.glide.c_2.r(R.dimen.floating_btn_width_ring, context)

        btnHeight = if (theme != ThemeConfigImpl.themeCost2) com.bumptech.glide.c_2.r(R.dimen.floating_btn_width, context)
        else com.bumptech.glide.c_2.r(R.dimen.floating_btn_width_ring, context)

        iconContainer.updateLayoutParams {
            width = btnWidth
            height = btnHeight
        }

        // The label fills the container inside its padding. For example, a 150 px button with 10
        // px padding gives a 130 px label.
        label.updateLayoutParams {
            width = btnWidth - padding * 2
            height = btnHeight - padding * 2
        }
        label.setTextColor(
            ContextCompat.getColor(
                context,
                if (theme != ThemeConfigImpl.themeCost2) R.color.md_theme_white
                else R.color.md_theme_onSurface
            )
        )
        // The tint is cleared for non-ring themes, so switching back from themeCost2 doesn't keep
        // the surface color.
        background.alpha = if (theme != ThemeConfigImpl.themeCost2) 0.3f else 0.2f
        background.backgroundTintList =
            if (theme == ThemeConfigImpl.themeCost2) ContextCompat.getColorStateList(
                context,
                R.color.md_theme_surface
            )
            else null
        // Mode 1 lacks the 0b010 bit, so the button snaps to the nearest edge at once after a size
        // change, and the result is saved.
        snapToEdge(this, 1)
    }

    /**
     * Returns true for every non-null event so the view keeps getting the rest of the gesture. On
     * ACTION_DOWN, it returns false when layoutParams isn't a WindowManager.LayoutParams, and the
     * view then gets no more events from that gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.rawX.toInt()
                touchDownY = event.rawY.toInt()
                pressTime = System.currentTimeMillis()
                // The window position at press time is stored in savedX and savedY; ACTION_MOVE
                // needs it, and the edge-snap listeners use savedY as their base.
                val lp = layoutParams as? WindowManager.LayoutParams ?: return false
                savedX = lp.x
                savedY = lp.y
                grabOffsetX = RangeUtils.coerceInt(touchDownX - savedX, btnWidth)
                grabOffsetY = RangeUtils.coerceInt(touchDownY - lp.y, btnHeight)
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves that arrive after a snap has reset both saved values to -1, and before a
                // new ACTION_DOWN, are consumed without effect.
                if (savedX == -1 && savedY == -1) return true
                val rawX = event.rawX.toInt()
                val rawY = event.rawY.toInt()
                val dx = rawX - touchDownX
                val dy = rawY - touchDownY
                // Euclidean distance from the press point. For example, dx 9 and dy 12 give 15,
                // which reaches the slop and starts the drag.
                val distance = sqrt((dy * dy + dx * dx).toDouble())
                // This block runs once per gesture, on the first move past the slop. The listener
                // must be a FloatingBallManager, or the cast throws.
                if (!dragging && distance >= touchSlop) {
                    dragging = true
                    listener?.let {
                        val manager = it as FloatingBallManager
                        // 开始拖拽时关闭正在显示的对话框
                        if (manager.isDialogShowing()) {
                            // dialogHiddenByDrag is read at ACTION_UP to decide whether to post
                            // FloatingBallTask(manager, 0) after 300 ms, and it is cleared when
                            // the drag ends.
                            manager.dialogHiddenByDrag = true
                            val dialog = manager.menuDialog
                            if (dialog != null) {
                                dialog.dismissedByDrag = true
                            }
                            dialog?.dismiss()
                            manager.menuDialog = null
                        }
                        // At drag start, the task is posted onto closeView's message queue with
                        // argument 1.
                        manager.closeView?.post(FloatingBallTask(manager, 1))
                    }
                }
                // Below the slop, moves leave the window where it is, so a shaky tap doesn't shift
                // the button.
                if (!dragging) {
                    return true
                }
                val lp = layoutParams as? WindowManager.LayoutParams ?: return false
                val size = getCurrentAvailableSize()
                val scaledWidth = size.first
                val scaledHeight = size.second
                // The new top-left is the finger minus the grab offset. For example, rawX 500 with
                // grabOffsetX 40 gives 460, which is then bounded by the available width.
                val newX = rawX - grabOffsetX
                val newY = rawY - grabOffsetY
                lp.x = RangeUtils.coerceInt(newX, scaledWidth)
                lp.y = RangeUtils.coerceInt(newY, scaledHeight)
                val currentY = lp.y
                listener?.let {
                    // The close-area check uses the button's center. For example, lp.x 460 with a
                    // 150 px button gives 535.
                    val buttonCenterX = lp.x + btnWidth / 2
                    val buttonCenterY = currentY + btnHeight / 2
                    val manager = it as FloatingBallManager
                    manager.closeView?.visibility = View.VISIBLE
                    val closeRect = manager.lastRect
                    if (closeRect != null) {
                        // 按钮中心进入或离开关闭区域时切换提示
                        val inside = closeRect.contains(buttonCenterX, buttonCenterY)
                        val hoverEffect = manager.hoverEffect
                        // The icon and hover effect change only when the center crosses the
                        // rectangle's border, so setImageResource and hoverEffect.start or stop
                        // run once per entry or exit, not on every move.
                        if (inside && !manager.inCloseArea) {
                            manager.closeView?.setImageResource(R.drawable.bg_spot_close_active)
                            manager.inCloseArea = true
                            hoverEffect.start()
                        } else if (!inside && manager.inCloseArea) {
                            manager.closeView?.setImageResource(R.drawable.bg_spot_close)
                            manager.inCloseArea = false
                            hoverEffect.stop()
                        }
                    }
                }
                // The clamped position is pushed to the window. An updateViewLayout failure is
                // dropped, and the drag continues.
                runCatching {
                    windowManager?.updateViewLayout(this, lp)
                }
            }

            MotionEvent.ACTION_UP -> {
                val rawX = event.rawX.toInt()
                val rawY = event.rawY.toInt()
                val dx = rawX - touchDownX
                val dy = rawY - touchDownY
                val distance = sqrt((dy * dy + dx * dx).toDouble())
                val currentTime = System.currentTimeMillis()
                // A tap must be both short (under 15 px) and quick (under 500 ms). A long press
                // without movement falls to the else branch and is handled like a drag release.
                // This includes the close-rectangle check, which is skipped when lastRect is null.
                if (distance < touchSlop && currentTime - pressTime < 500L) {
                    listener?.let {
                        (it as FloatingBallManager).checkLocaleAndRefresh(false)
                    }
                    // Mode 3 has the 0b010 bit, so the snap after a tap is animated.
                    snapToEdge(this, 3)
                } else {
                    val lp = layoutParams as? WindowManager.LayoutParams
                    if (lp != null) {
                        listener?.let {
                            val buttonCenterX = lp.x + btnWidth / 2
                            val buttonCenterY = lp.y + btnHeight / 2
                            val manager = it as FloatingBallManager
                            val closeRect = manager.lastRect
                            // Dropping the button's center inside the close rectangle turns off
                            // the lock setting and stores -1 for both saved coordinates. It then
                            // notifies the view model in its scope and removes the ball.
                            if (closeRect != null && closeRect.contains(buttonCenterX, buttonCenterY)) {
                                // 拖到关闭区域：关闭悬浮球
                                AppSettings.logger.getInstance(manager.context).setLockEnabled(false)
                                manager.floatBtnView?.savePosition(-1.0f, -1.0f)
                                val viewModel = manager.viewModel
                                viewModel.viewModelScope.launch {
                                    viewModel.onFloatingBallClosed()
                                }
                                manager.removeFloatingBall()
                            } else {
                                // Snapping goes through the manager's floatBtnView, so nothing
                                // snaps if the manager holds no button.
                                manager.floatBtnView?.let { button ->
                                    snapToEdge(button, 3)
                                }
                                manager.closeView?.visibility = View.GONE
                                if (manager.dialogHiddenByDrag) {
                                    manager.mainHandler.postDelayed(FloatingBallTask(manager, 0), 300L)
                                }
                            }
                        }
                    }
                }
                // The manager's close-area state is reset only after a real drag; taps never
                // changed it.
                if (dragging) {
                    listener?.let {
                        val manager = it as FloatingBallManager
                        manager.dialogHiddenByDrag = false
                        manager.lastRect = null
                        manager.closeView?.setImageResource(R.drawable.bg_spot_close)
                        manager.inCloseArea = false
                        manager.hoverEffect.stop()
                    }
                    dragging = false
                }

                touchDownX = 0
                touchDownY = 0
            }

            // A cancelled gesture gets the same animated snap and close-area reset as a release,
            // but it never closes the ball or posts the dialog task.
            MotionEvent.ACTION_CANCEL -> {
                snapToEdge(this, 3)
                if (dragging) {
                    listener?.let {
                        val manager = it as FloatingBallManager
                        manager.closeView?.visibility = View.GONE
                        manager.dialogHiddenByDrag = false
                        manager.lastRect = null
                        manager.closeView?.setImageResource(R.drawable.bg_spot_close)
                        manager.inCloseArea = false
                        manager.hoverEffect.stop()
                    }
                    dragging = false
                }
                touchDownX = 0
                touchDownY = 0
            }

            else -> {}

        }
        return true
    }

    /**
     * Writes each coordinate both to the settings object and to PrefsStore under its key. Any
     * exception is caught, so a failed save leaves the position unsaved and nothing is thrown.
     */
    fun savePosition(x: Float, y: Float) {
        runCatching {
            val settings = AppSettings.logger.getInstance(context)
            settings.floatBallX = x
            PrefsStore.get(settings.context).putFloat(AppSettings.KEY_FLOAT_BALL_X, x)
            val settingsY = AppSettings.logger.getInstance(context)
            settingsY.floatBallY = y
            PrefsStore.get(settingsY.context).putFloat(AppSettings.KEY_FLOAT_BALL_Y, y)
        }
    }

    // FloatingBallManager's names: the active look shows the icon background; the listener setter.
    fun setActive(active: Boolean) = setIconVisible(active)

    fun setListener(listener: FloatingListener?) {
        this.listener = listener
    }

    /**
     * Does nothing when the background view wasn't found; setActive forwards here.
     */
    fun setIconVisible(isVisible: Boolean) {
        background?.let { background ->
            background.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
    companion object {
        // mode 的第 2 位表示是否使用动画吸附
        fun snapToEdge(button: FloatingButtonView, mode: Int) {
            // Mode 3 animates, while mode 1 snaps at once.
            val animate = (mode and 0b010) != 0
            // A detached or hidden button isn't moved or saved.
            if (button.windowManager == null || button.visibility != View.VISIBLE) return
            val lp = button.layoutParams as? WindowManager.LayoutParams ?: return
            val size = button.getCurrentAvailableSize()
            val scaledWidth = size.first
            val scaledHeight = size.second

            if (animate) {
                // The fraction falls from 1 to 0 over 100 ms with acceleration, and each listener
                // maps fraction 1 to the current x.
                val animator = ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = 100L
                    interpolator = AccelerateInterpolator()
                }
                val finalLp = lp
                // The shared offset starts at 0, and the listeners change y only while it is
                // non-zero.
                val offsetedParam = Ref.IntRef()
                // The screen half decides the edge. For example, with an available width of 930
                // the split is at 465: x 400 goes to 0, and x 700 goes to 930 with distance -230.
                if (lp.x < scaledWidth / 2) {
                    animator.addUpdateListener(
                        EdgeSnapStartListener(
                            finalLp,
                            lp.x,
                            offsetedParam,
                            button
                        )
                    )
                } else {
                    animator.addUpdateListener(
                        EdgeSnapEndListener(
                            finalLp,
                            scaledWidth,
                            lp.x - scaledWidth,
                            offsetedParam,
                            button
                        )
                    )
                }
                animator.addListener(
                    SnapAnimatorListener(
                        button,
                        lp,
                        scaledWidth,
                        scaledHeight
                    )
                )
                animator.start()
            } else {
                // Both animated and immediate snaps pick the edge at scaledWidth / 2.
                lp.x = if (lp.x < scaledWidth / 2) 0 else scaledWidth
                runCatching {
                    button.windowManager?.updateViewLayout(button, lp)
                }
                button.invalidate()
                // The position is saved as fractions of the available size. For example, x 930 of
                // 930 gives 1.0, and y 500 of 1700 gives about 0.294.
                button.savePosition(
                    lp.x.toFloat() / scaledWidth,
                    lp.y.toFloat() / scaledHeight
                )
                button.savedX = -1
                button.savedY = -1
            }
        }

        /**
         * Computes (shift + 100) * scale / 100 and rounds it with AdUtils.roundFloat. For example,
         * scale 100 and shift 20 give 120, shown as "120%". Locale.ENGLISH keeps the digits in
         * ASCII whatever the device locale is.
         */
        fun formatPercent(scale: Float, shift: Float): String {
            return "%d%%".format(
                Locale.ENGLISH,
                AdUtils.roundFloat((shift + 100) * scale / 100)
            )
        }
    }
}
