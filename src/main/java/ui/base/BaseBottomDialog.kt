package ui.base

import G4.l_2
import ads.util.AdUtils
import Q.K_2
import android.app.Activity
import android.widget.FrameLayout
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import util.Analytics
import lanrilor.sound.loud.speaker.booster.R

abstract class BaseBottomDialog(protected val activity: Activity) :
    l_2(activity, R.style.BottomSheetDialogTransparent) {

    private var focusListenerAttached = false

    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        window?.let(Analytics::hideNavigationBar)
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initData()

    abstract fun initView()

    protected fun initDialog() {
        initData()
        setContentView(getLayoutRes())
        initView()
    }

    final override fun show() {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity.window == null) return

        try {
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
                behavior.B(BottomSheetBehavior.STATE_EXPANDED)
                behavior.J = true
            }
        } catch (t: Throwable) {
            AdUtils.logError("BottomSheetBehaviorError", t)
        }

        try {
            findViewById<View>(android.R.id.content)?.let { root ->
                // Drops the bottom space reserved for the navigation bar
                K_2.u(root) { v, insets ->
                    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
                    insets
                }
            }
        } catch (t: Throwable) {
            AdUtils.logError("RemoveNavigationBarSpaceError", t)
        }

        try {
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
