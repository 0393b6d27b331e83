package ui.base

import ads.util.AdUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.M_2
import androidx.fragment.app.b_2
import androidx.fragment.app.m_2
import androidx.fragment.app.y_2
import util.Analytics

abstract class BaseDialogFragment : m_2() {

    private var focusListenerAttached = false
    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        i0?.window?.let(Analytics::hideNavigationBar)
    }
    private val restoreStateEnabled = true

    open fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    open fun getWidthRatio(): Float {
        return 0.83f
    }

    open fun getDimAmount(): Float {
        return -1f
    }

    override fun B(savedInstanceState: Bundle?) {
        super.B(savedInstanceState)
        if (
            restoreStateEnabled
            && savedInstanceState?.getBoolean(com.bumptech.glide.d_2.n("", ""), false) == true
        ) {
            showDialogSafely()
        }
    }

    final override fun C(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(getLayoutRes(), container)
        i0?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        j()?.let {
            onDialogViewCreated(view, it)
        }
        return view
    }

    override fun E() {
        super.E()
        removeFocusListener()
    }

    final override fun K(outState: Bundle) {
        super.K(outState)
        outState.putBoolean(com.bumptech.glide.d_2.n("", ""), true)
    }

    final override fun L() {
        try {
            super.L()
            val dialog = i0
            val context = j()
            if (dialog == null || context == null) {
                return
            }

            val configuredWidth = getDialogWidth()
            // Without a fixed width, the dialog takes a share of the screen, capped at 400dp
            val targetWidth = if (configuredWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                val screenWidthDp = (context.resources.displayMetrics.widthPixels /
                    context.resources.displayMetrics.density + 0.5).toInt()
                val ratioWidthDp = screenWidthDp * getWidthRatio()
                val maxWidthDp = 400f
                val finalWidthDp = if (ratioWidthDp > maxWidthDp) maxWidthDp else ratioWidthDp
                (finalWidthDp * context.resources.displayMetrics.density + 0.5).toInt()
            } else {
                val ratioWidthPx = context.resources.displayMetrics.widthPixels * getWidthRatio()
                if (ratioWidthPx < configuredWidth) (configuredWidth * getWidthRatio()).toInt() else configuredWidth
            }

            val window = dialog.window
            if (window == null) {
                return
            }

            window.setLayout(targetWidth, getDialogHeight())
            window.setBackgroundDrawableResource(android.R.color.transparent)
            getDimAmount().takeIf { it != -1f }?.let(window::setDimAmount)
            Analytics.hideNavigationBar(window)
            if (!focusListenerAttached) {
                try {
                    window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
                    focusListenerAttached = true
                } catch (e: Exception) {
                    AdUtils.logError("addFocusListener", e)
                }
            }
        } catch (e: Exception) {
            AdUtils.logError("showDialogFragment", e)
        }
    }

    final override fun M() {
        super.M()
        removeFocusListener()
    }

    private fun removeFocusListener() {
        try {
            if (focusListenerAttached) {
                i0?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
                focusListenerAttached = false
            }
        } catch (e: Exception) {
            AdUtils.logError("removeFocusListener", e)
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun onDialogViewCreated(v: View, context: y_2)

    fun showFragment(fragmentManager: M_2) {
        try {
            val transaction = b_2(fragmentManager)
            transaction.g(this)
            transaction.d(true)
            b0(fragmentManager, javaClass.simpleName)
            return
        } catch (primaryError: Exception) {
            AdUtils.logError("showDialogFragment", primaryError)
        }

        try {
            val transaction = b_2(fragmentManager)
            transaction.e(0, this, javaClass.simpleName, 1)
            transaction.d(true)
        } catch (fallbackError: Exception) {
            AdUtils.logError("showDialogFragment", fallbackError)
        }
    }

    fun showDialogSafely() {
        try {
            Z(true, false)
        } catch (e: Exception) {
            AdUtils.logError("showDialogFragment", e)
        }
    }
}
