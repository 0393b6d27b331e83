/*
 * Base for bottom sheet dialogs shown over an activity. Subclasses supply data, layout and view
 * setup, and initDialog runs them in that order, so initData runs before any view exists. show
 * refuses to open over a finishing, destroyed or windowless activity. It then applies each
 * post-show step in its own try block, so one failure is logged without stopping the rest. A
 * window-focus listener that hides the navigation bar again is added once and removed in dismiss,
 * and focusListenerAttached keeps the two paired.
 */
package ui.base

import ads.util.AdUtils
import android.app.Activity
import android.widget.FrameLayout
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import analytics.Analytics
import lanrilor.sound.loud.speaker.booster.R

abstract class BaseBottomDialog(private val activity: Activity) :
    BottomSheetDialog(activity, R.style.BottomSheetDialogTransparent) {

    private var focusListenerAttached = false

    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        window?.let(Analytics::hideNavigationBar)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initData()

    abstract fun initView()

    fun initDialog() {
        initData()
        setContentView(getLayoutRes())
        initView()
    }

    // Other names callers use for initDialog
    fun prepare() = initDialog()

    fun setupDialog() = initDialog()

    final override fun show() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity.window == null) return

        try {
            // If the dialog itself cannot be shown, none of the later steps run.
            super.show()
        } catch (e: Exception) {
            AdUtils.logError("BottomDialogShowError", e)
            return
        }

        try {
            window?.let(Analytics::hideNavigationBar)
        } catch (e: Exception) {
            AdUtils.logError("HideNavigationBarError", e)
        }

        try {
            findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // Opens the sheet fully, and skipCollapsed makes a downward drag hide it instead
                // of stopping at the collapsed height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        } catch (t: Throwable) {
            AdUtils.logError("BottomSheetBehaviorError", t)
        }

        try {
            findViewById<View>(android.R.id.content)?.let { root ->
                // Drops the bottom space reserved for the navigation bar
                ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
                    insets
                }
            }
        } catch (t: Throwable) {
            AdUtils.logError("RemoveNavigationBarSpaceError", t)
        }

        try {
            // The flag stops repeated show calls from stacking duplicate listeners.
            if (!focusListenerAttached) {
                window?.let { w ->
                    w.decorView.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
                    focusListenerAttached = true
                }
            }
        } catch (e: Exception) {
            AdUtils.logError("FocusListenerError", e)
        }
    }

    final override fun dismiss() {
        try {
            // The listener is removed before dismissing, while the window still exists; a dismiss
            // failure is logged rather than thrown.
            if (focusListenerAttached) {
                window?.let { w ->
                    w.decorView.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
                    focusListenerAttached = false
                }
            }
        } catch (e: Exception) {
            AdUtils.logError("FocusListenerError", e)
        }

        try {
            super.dismiss()
        } catch (e: Exception) {
            AdUtils.logError("BottomDialogDismissError", e)
        }
    }
}
