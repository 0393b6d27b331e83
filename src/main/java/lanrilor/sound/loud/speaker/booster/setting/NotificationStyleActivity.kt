/*
 * Shows a screen where the user picks one of four notification styles, and asks for notification
 * permission when it is missing. initData finds the views, wraps each style block in a presenter,
 * and then calls refreshPermissionState. That method hides the permission hints once permission is
 * granted and marks the stored style through highlightStyle. onResume, regained window focus, and
 * delayed recheck tasks after touches or a permission request all lead back to
 * refreshPermissionState, which acts only when the granted state differs from the cached
 * permissionGranted. A style index left in pendingStyleIndex is applied on the next resume only if
 * BillingManager reports a stored product.
 */
package lanrilor.sound.loud.speaker.booster.setting

import feedback.PhotoAction
import android.app.Activity
import android.app.ComponentCaller
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.p_2
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import ui.base.BaseActivity
import app.billing.BillingManager
import app.callback.TypedCallback
import com.bumptech.glide.d_2
import androidx.core.content.ContextCompat
import app.dialog2.PermissionDialog
import app.tasks.DispatchAdapter
import ads.util.AdUtils.Companion.getThemeName
import ads.util.AdUtils.Companion.getThemeStyleResId
import ads.util.AdUtils.Companion.loadTintedDrawable
import ads.util.AdUtils.Companion.resolveThemeAttrOrDefault
import ads.util.AdUtils.Companion.resolveThemeResId
import ads.util.AdUtils.Companion.setClickWithDelay
import ads.util.AdUtils.Companion.refreshThemeCache1 as themeCost1
import ads.util.AdUtils.Companion.refreshThemeCache2 as themeCost2
import ads.util.AdUtils.Companion.refreshThemeCache3 as themeCost3
import ads.util.AdUtils.Companion.refreshThemeCache4 as themeCost4
import ads.util.AdUtils.Companion.refreshThemeCache5 as themeCost5
import ads.util.AdUtils.Companion.refreshThemeCache6 as themeDefault
import ads.util.AdUtils.Companion.refreshThemeCache7 as themeFree1
import ads.util.AdUtils.Companion.refreshThemeCache8 as themeFree2
import app.volume.ui.ClickHandler2
import androidx.core.app.NotificationManagerCompat
import app.permission.PermissionHelper
import app.permission.PrefsStore
import app.audio2.AdType
import app.audio2.VolumeHelper
import app.settings.AppSettings
import app.setting.handlers.CleanupOnLayoutListener
import app.setting.handlers.NotificationActionHandler
import app.setting.handlers.NotificationStylePresenter
import app.setting.handlers.PermissionRecheckTask
import app.setting.handlers.RevealOnLayoutListener
import app.setting.handlers.RoundedOutlineProvider
import app.setting.handlers.ThemeGradientBinder
import app.setting.handlers.ThemeIconBinder
import app.setting.handlers.ThemeStyleBinder
import app.ads.loader.AdLoadTask
import theme.ThemeConfig
import app.ui2.ToastHelper
import analytics.Analytics
import app.media.util.AppUtils
import lanrilor.sound.loud.speaker.booster.R

class NotificationStyleActivity : BaseActivity(), ThemeConfig {
    var closeButton: AppCompatImageView? = null
    var permissionHint: View? = null
    var settingsRow: View? = null
    var secondaryHint: View? = null
    var footerRow: View? = null
    var scrollView: NestedScrollView? = null
    /**
     * Measured width of the title view, set by fitTextWidth. Zero means it has not been measured
     * yet; a positive value lets updateTitleLayout reuse it without measuring again.
     */
    var contentWidth = 0
    /**
     * Task posted on the title view by updateTitleLayout. Kept so hideFooter and onDestroy can
     * remove it from that view's queue.
     */
    var hideTask: AdLoadTask? = null
    var isTouching = false
    /**
     * Records whether the current gesture went down inside the scroll view; it is read and reset
     * when the gesture ends.
     */
    var wasTouchInside = false
    /**
     * Holds only the night-mode bits of uiMode, so onConfigurationChanged reacts to light/dark
     * switches and ignores other uiMode changes.
     */
    var lastUiMode = 0
    /**
     * Holds the Boolean returned by PermissionHelper.requestNotificationPermission; while true,
     * onResume delays the recheck instead of refreshing at once.
     */
    var pendingRequest = false
    var refuseDialog: PermissionDialog? = null
    var fromRefuseDialog = false
    var loggedPageShow = false
    /**
     * Nullable so the first refreshPermissionState always applies its result, because null never
     * equals true or false.
     */
    var permissionGranted: Boolean? = null
    val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so handler.removeCallbacks can cancel an earlier post of the same task
     * before a new one is queued.
     */
    val recheckTask = PermissionRecheckTask(this, 1)
    /**
     * Presenters for the style containers that were found, in the order of styleIds;
     * highlightStyle compares its argument with the position in this list.
     */
    val styleViews = ArrayList<NotificationStylePresenter>()
    /**
     * Minus one means no style is waiting; onResume consumes any other value.
     */
    var pendingStyleIndex = -1
    // names the permission callbacks (TypedCallback) use for the fields above
    var pendingDialog: PermissionDialog? by this::refuseDialog
    var awaitingPermission: Boolean by this::fromRefuseDialog
    var permissionRequest: Boolean by this::pendingRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is already in force when the base class
        // inflates the layout.
        setTheme(getThemeStyleResId(this))
        super.onCreate(savedInstanceState)
        lastUiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    override fun getLayoutRes(): Int = R.layout.yandex_provider

    override fun initView() {
    }

    override fun initData() {
        // The inset flag is true only when the current theme name equals the cost2 key.
        applyStatusBarInset(R.id.iv_calc_percent, getThemeName(this) == getThemeCost2())
        // loggedPageShow is also saved and restored, so the page-show event is logged at most
        // once, even when the activity is recreated for rotation or a night-mode change.
        if (!loggedPageShow) {
            loggedPageShow = true
            // On API 33 and later the runtime notification permission decides; on older versions
            // the app-level notifications-enabled switch decides.
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.checkSelfPermission(this, PermissionHelper.notificationPermissions[0]) == PackageManager.PERMISSION_GRANTED
            } else {
                NotificationManagerCompat.from(this).areNotificationsEnabled()
            }
            if (hasPermission) {
                val action = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Notification_Style", "action", action)
                }
            } else {
                val action = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Notification_Style", "action", action)
                }
            }
        }
        closeButton = findViewById(R.id.cb_2)
        permissionHint = findViewById(R.id.ct_1)
        settingsRow = findViewById(R.id.row_use_double_one_pixel_content_view)
        secondaryHint = findViewById(R.id.ct_4)
        scrollView = findViewById(R.id.vs_end_guide)
        footerRow = findViewById(R.id.iv_switch_wpa)
        // The close button and the settings row share one handler class, told apart by codes 0 and
        // 1.
        closeButton?.let { setClickWithDelay(NotificationActionHandler(this, 0), it) }
        settingsRow?.let { setClickWithDelay(NotificationActionHandler(this, 1), it) }
        scrollView?.setOnClickListener(ClickHandler2(this, 6))
        scrollView?.setOnScrollChangeListener(DispatchAdapter(this, 20))
        val styleIds = listOf(
            R.id.cl_notice_style_item_layout0,
            R.id.cl_notice_style_item_layout1,
            R.id.cl_notice_style_item_layout2,
            R.id.cl_notice_style_item_layout3
        )
        // Cleared first so a second run of initData does not add duplicate presenters.
        styleViews.clear()
        // A container missing from the layout yields null and is skipped, and so is any id not
        // matched below.
        styleIds.forEachIndexed { index, id ->
            val block = (findViewById<View?>(id))?.let { view ->
                val contentView = view.findViewById<View?>(R.id.iv_notice_style_item_layout4)
                val footerView = view.findViewById<View?>(R.id.iv_notice_style_item_layout6)
                when {
                    id == R.id.cl_notice_style_item_layout0 -> ThemeGradientBinder(
                        containerView = view,
                        contentView = contentView,
                        footerView = footerView,
                        titleView = view.findViewById<AppCompatTextView?>(R.id.tv_notice_style_item_layout8),
                        topGuideline = view.findViewById<Guideline?>(R.id.gl_style_preview),
                        bottomGuideline = view.findViewById<View?>(R.id.view16)
                    )
                    id == R.id.cl_notice_style_item_layout1 -> ThemeIconBinder(
                        containerView = view,
                        contentView = contentView,
                        footerView = footerView,
                        topIconView = view.findViewById<AppCompatImageView?>(R.id.iv_notice_style_item_layout10),
                        bottomIconView = view.findViewById<AppCompatImageView?>(R.id.iv_media_edit_mask)
                    )
                    // Containers 2 and 3 use the same binder and differ only by styleIndex, 0 or
                    // 1.
                    id == R.id.cl_notice_style_item_layout2 -> ThemeStyleBinder(
                        containerView = view,
                        contentView = contentView,
                        footerView = footerView,
                        styleIndex = 0
                    )
                    id == R.id.cl_notice_style_item_layout3 -> ThemeStyleBinder(
                        containerView = view,
                        contentView = contentView,
                        footerView = footerView,
                        styleIndex = 1
                    )
                    else -> null
                }
            }
            if (block != null) {
                // bindStyle runs before the header click is wired, and PhotoAction receives the
                // position in styleIds, not the position in styleViews.
                block.bindStyle(this)
                setClickWithDelay(PhotoAction(index, 2, this), block.headerView)
                styleViews.add(block)
            }
        }
        // Runs after styleViews is filled, so the highlight it computes can reach every presenter.
        refreshPermissionState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The raw result is forwarded to PermissionHelper, which handles what follows the request.
        PermissionHelper.onRequestPermissionsResult(this, permissions, grantResults)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        caller: ComponentCaller
    ) {
        super.onActivityResult(requestCode, resultCode, data, caller)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val themeName = getThemeName(this)
        // With the cost4 or cost5 theme, night-mode changes never recreate the screen.
        if (themeName != getThemeCost4() && themeName != getThemeCost5()) {
            val uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // For example, a switch from light (UI_MODE_NIGHT_NO, 0x10) to dark
            // (UI_MODE_NIGHT_YES, 0x20) differs from the stored value, so it is saved and then
            // recreate rebuilds the screen with the new resources.
            if (uiMode != lastUiMode) {
                lastUiMode = uiMode
                recreate()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After a permission request, the recheck waits 500 ms on the decor view instead of
        // refreshing at once; otherwise the state is refreshed immediately.
        if (pendingRequest) {
            window.decorView.postDelayed(PermissionRecheckTask(this, 0), 500L)
        } else {
            refreshPermissionState()
        }
        val style = pendingStyleIndex
        if (style != -1) {
            // Reset before the purchase check, so the index is applied at most once, and dropped
            // when no stored product is found.
            pendingStyleIndex = -1
            val purchaseInfo = BillingManager.lock.getPurchaseInfo(this@NotificationStyleActivity)
            if (BillingManager.hasAnyStoredProduct(purchaseInfo)) {
                with(ToastHelper) { this@NotificationStyleActivity.showToastWithIcon(
                    text = getString(R.string.common_text_close),
                    tag = null,
                    showIcon = true
                ) }
                val settings = AppSettings.getInstance(this)
                // The choice is written to the in-memory settings and to the prefs under
                // scrollSpeedKey, then shown as selected and pushed to the notification.
                settings.scrollSpeed = style
                PermissionHelper.getPrefs(settings.context).putInt(style, AppSettings.scrollSpeedKey)
                highlightStyle(style)
                VolumeHelper.updateNotification(AdType.ALL)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The defaults match the field initial values, so a bundle without these keys leaves the
        // state as fresh.
        pendingStyleIndex = savedInstanceState.getInt("key_pending_style_index", -1)
        pendingRequest = savedInstanceState.getBoolean("key_is_request_notification", false)
        fromRefuseDialog = savedInstanceState.getBoolean("key_is_request_from_refuse_dialog", false)
        loggedPageShow = savedInstanceState.getBoolean("key_has_logged_page_show", false)
        if (savedInstanceState.getBoolean("key_is_refuse_dialog_showing", false)) {
            // Passing false reopens the dialog without logging the dialog event again.
            showRefuseDialog(false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key_pending_style_index", pendingStyleIndex)
        outState.putBoolean("key_is_request_notification", pendingRequest)
        outState.putBoolean("key_is_request_from_refuse_dialog", fromRefuseDialog)
        outState.putBoolean("key_has_logged_page_show", loggedPageShow)
        // A null dialog counts as not showing, because null == true is false.
        outState.putBoolean("key_is_refuse_dialog_showing", refuseDialog?.isShowing == true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                var inside = false
                // Raw coordinates are compared with the scroll view's on-screen position, edges
                // included. Example: a view at (0, 300) sized 1080x900 covers y from 300 to 1200,
                // so a touch at y 1200 counts as inside.
                val scrollTarget = scrollView
                if (scrollTarget != null) {
                    val location = IntArray(2)
                    scrollTarget.getLocationOnScreen(location)
                    val x = ev.rawX
                    val y = ev.rawY
                    inside = x >= location[0]
                            && x <= location[0] + scrollTarget.width
                            && y >= location[1]
                            && y <= location[1] + scrollTarget.height
                }
                wasTouchInside = inside
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                // A touch that started inside the scroll view triggers a delayed recheck.
                if (wasTouchInside) {
                    // The pending recheck is removed before a new one is posted, so a quick run of
                    // touches ends in one recheck 150 ms after the last release.
                    handler.removeCallbacks(recheckTask)
                    handler.postDelayed(recheckTask, 150L)
                }
                wasTouchInside = false
            }
        }
        // Tracking never consumes the event; every event still goes through normal dispatch.
        return super.dispatchTouchEvent(ev)
    }

    fun refreshPermissionState() {
        val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(this, PermissionHelper.notificationPermissions[0]) == PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        }
        // Unchanged state returns early, so the many callers cost nothing when nothing changed.
        if (granted == permissionGranted) return
        permissionGranted = granted
        // 8 is View.GONE and 0 is View.VISIBLE, so both hints disappear once permission is
        // granted.
        permissionHint?.visibility = if (granted) 8 else 0
        secondaryHint?.visibility = if (granted) 8 else 0
        if (granted) {
            hideFooter()
        }
        // When granted, the stored scroll speed and the last index (size - 1) are passed to
        // AppUtils.clampToRange. Without permission or with no presenters, -1 selects nothing.
        val selectedStyle = if (granted && styleViews.isNotEmpty()) {
            AppUtils.clampToRange(AppSettings.getInstance(this).getScrollSpeed(), styleViews.size - 1)
        } else {
            -1
        }
        highlightStyle(selectedStyle)
    }

    /**
     * Only the presenter at selectedStyle shows its content and footer views; -1 or any index
     * outside the list hides them all.
     */
    fun highlightStyle(selectedStyle: Int) {
        styleViews.forEachIndexed { index, view ->
            val isSelected = index == selectedStyle
            view.contentView?.visibility = if (isSelected) 0 else 8
            view.footerView?.visibility = if (isSelected) 0 else 8
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Regaining focus, for example after a system permission dialog closes, triggers a
            // recheck.
            refreshPermissionState()
        }
    }

    override fun onDestroy() {
        // Pending callbacks are removed before super.onDestroy, so neither task runs against a
        // destroyed activity.
        handler.removeCallbacks(recheckTask)
        hideTask?.let { task ->
            findViewById<View?>(R.id.actions_capsule_view)?.removeCallbacks(task)
            hideTask = null
        }
        super.onDestroy()
    }

    fun updateTitleLayout(drawText: Boolean) {
        val titleView = findViewById<AppCompatTextView?>(R.id.actions_capsule_view)
        val decorView = findViewById<View?>(R.id.iv_option1)
        // When a width is already cached, it is reapplied to the title and the footer is shown
        // without measuring again.
        if (contentWidth > 0) {
            titleView?.let { view ->
                val params = view.layoutParams?.apply {
                    width = contentWidth
                }
                view.layoutParams = params
            }
            footerRow?.visibility = 0
            return
        }
        footerRow?.visibility = 0
        // 4 is View.INVISIBLE: the title and decor keep their space for measuring but stay hidden
        // until the width is settled.
        titleView?.visibility = 4
        decorView?.visibility = 4
        if (titleView == null) {
            return
        }
        // If the title has not been laid out yet, a listener finishes the reveal after layout and
        // this call stops here.
        if (!titleView.isLaidOut || titleView.isLayoutRequested) {
            titleView.addOnLayoutChangeListener(
                RevealOnLayoutListener(this, titleView, decorView, drawText)
            )
            return
        }
        // When fitTextWidth did not shrink the view, no further waiting is needed and both views
        // are shown at once.
        if (!fitTextWidth(this, titleView)) {
            titleView.visibility = 0
            decorView?.visibility = 0
            return
        }
        val task = AdLoadTask(this, drawText, 7)
        hideTask = task
        if (titleView.isLaidOut && !titleView.isLayoutRequested) {
            titleView.removeCallbacks(task)
            hideTask = null
            titleView.visibility = 0
            decorView?.visibility = 0
        } else {
            titleView.addOnLayoutChangeListener(
                CleanupOnLayoutListener(titleView, task, this, decorView)
            )
        }
        titleView.postDelayed(task, 64L)
    }

    fun hideFooter() {
        // The pending title task is cancelled first, so it cannot run after the footer has been
        // hidden.
        hideTask?.let { task ->
            findViewById<View?>(R.id.actions_capsule_view)?.removeCallbacks(task)
            hideTask = null
        }
        footerRow?.visibility = 8
    }

    fun showRefuseDialog(fromInitialize: Boolean) {
        // A dialog is never shown on a finishing or destroyed activity.
        if (isFinishing || isDestroyed) {
            return
        }
        // Any earlier dialog is dismissed first, so at most one refuse dialog from this method is
        // on screen.
        refuseDialog?.dismiss()
        val dialog = PermissionDialog(this, TypedCallback(this, 28))
        dialog.prepare()
        dialog.show()
        if (fromInitialize) {
            val action = d_2.n("", "")
            val app = p_2.e
            if (app != null) {
                Analytics.logEvent(app, "Notification_Style", "action", action)
            }
        }
        refuseDialog = dialog
    }

    // asks for the notification permission; fromDialog: asked from the refuse dialog
    fun requestNotificationPermission(fromDialog: Boolean) {
        hideFooter()
        fromRefuseDialog = fromDialog
        // Request code 6 is passed to the helper; its result goes into pendingRequest, which
        // onResume reads.
        pendingRequest = PermissionHelper.requestNotificationPermission(this, 6)
    }

    /**
     * Returns the color the theme attribute gives directly, or resolves a referenced color
     * resource, or returns fallback when the attribute is missing or is neither of these.
     */
    fun resolveColorAttr(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!theme.resolveAttribute(attr, value, true)) {
            return fallback
        }
        return when {
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> value.data
            value.resourceId != 0 -> ContextCompat.getColor(this, value.resourceId)
            else -> fallback
        }
    }

    /**
     * The ThemeConfig members delegate to the AdUtils helpers and pass this activity where a
     * ThemeConfig is needed.
     */
    override fun getThemeTitle(context: Context): String = getThemeName(context)
    override fun getThemeColor(context: Context): Int = getThemeStyleResId(context)
    override fun getThemeStyle(themeType: Int, context: Context): Int = resolveThemeResId(themeType, context, this)
    override fun getThemeValue(context: Context, typeId: Int, index: Int): Int = resolveThemeAttrOrDefault(this, context, typeId, index)
    override fun applyTint(imageView: AppCompatImageView, fragment: Activity, tintIntRes: Int, attrId: ColorStateList?) = loadTintedDrawable(imageView, fragment, tintIntRes, attrId)

    override fun getThemeCost1(): String {
        themeCost1()
        return "cost1"
    }

    override fun getThemeCost2(): String {
        themeCost2()
        return "cost2"
    }

    override fun getThemeCost3(): String {
        themeCost3()
        return "cost3"
    }

    override fun getThemeCost4(): String {
        themeCost4()
        return "cost4"
    }

    override fun getThemeCost5(): String {
        themeCost5()
        return "cost5"
    }

    override fun getThemeDefault(): String {
        themeDefault()
        return "default"
    }

    override fun getThemeFree1(): String {
        themeFree1()
        return "free1"
    }

    override fun getThemeFree2(): String {
        themeFree2()
        return "free2"
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0

        // Rounded corners are only applied with the cost4 theme.
        @JvmStatic
        fun applyRoundedOutline(activity: NotificationStyleActivity, view: View) {
            if (getThemeName(activity) == activity.getThemeCost4()) {
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    activity.getResources().getDisplayMetrics()
                )
                view.outlineProvider = RoundedOutlineProvider(radius)
                view.clipToOutline = true
            }
        }

        @JvmStatic
        fun fitTextWidth(
            activity: NotificationStyleActivity,
            titleView: AppCompatTextView
        ): Boolean {
            // Without a text layout the view has not been measured, so false is returned and
            // contentWidth is left unchanged.
            val layout = titleView.layout ?: return false
            var maxWidth = 0f
            repeat(layout.lineCount) { lineIndex ->
                maxWidth = Math.max(maxWidth, layout.getLineWidth(lineIndex))
            }
            val desiredWidth = (maxWidth + titleView.paddingStart + titleView.paddingEnd + 1f).toInt()
            if (desiredWidth >= titleView.width) {
                activity.contentWidth = titleView.width
                return false
            }
            titleView.layoutParams = titleView.layoutParams.apply {
                width = desiredWidth
            }
            activity.contentWidth = desiredWidth
            return true
        }
    }
}
