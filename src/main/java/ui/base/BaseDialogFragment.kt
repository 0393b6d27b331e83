/*
 * Base for dialog fragments that sizes, styles and guards the dialog window. Subclasses give a
 * layout and receive onDialogViewCreated once it is inflated, while width, height, width ratio and
 * dim amount are overridable hooks read in onStart. onStart adds a focus listener that hides the
 * navigation bar again, and both onStop and onDestroyView remove it. A boolean written in
 * onSaveInstanceState is read back in onCreate, and when it is present the recreated dialog is
 * dismissed through showDialogSafely. showFragment and showDialogSafely wrap the fragment
 * transactions and log failures instead of throwing.
 */
package ui.base

import ads.util.AdUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import analytics.Analytics

abstract class BaseDialogFragment : DialogFragment() {

    private var focusListenerAttached = false
    private val focusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        dialog?.window?.let(Analytics::hideNavigationBar)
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
        // -1 means keep the window's default dim; any other value is applied in onStart.
        return -1f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (
            restoreStateEnabled
            && savedInstanceState?.getBoolean(com.bumptech.glide.d_2.n("", ""), false) == true
        ) {
            showDialogSafely()
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The two-argument inflate attaches to container when it is non-null and then returns
        // container instead of the layout root.
        val view = inflater.inflate(getLayoutRes(), container)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity?.let {
            onDialogViewCreated(view, it)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeFocusListener()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(com.bumptech.glide.d_2.n("", ""), true)
    }

    final override fun onStart() {
        try {
            super.onStart()
            val dialog = dialog
            val context = activity
            if (dialog == null || context == null) {
                return
            }

            val configuredWidth = getDialogWidth()
            // Without a fixed width, the dialog takes a share of the screen, capped at 400dp
            val targetWidth = if (configuredWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Example: 1080 px at density 2.625 is 412 dp; times 0.83 that is about 342 dp,
                // under the 400 dp cap, giving 898 px. A screen 800 dp wide gives 664 dp, which is
                // capped to 400.
                val screenWidthDp = (context.resources.displayMetrics.widthPixels /
                    context.resources.displayMetrics.density + 0.5).toInt()
                val ratioWidthDp = screenWidthDp * getWidthRatio()
                val maxWidthDp = 400f
                val finalWidthDp = if (ratioWidthDp > maxWidthDp) maxWidthDp else ratioWidthDp
                (finalWidthDp * context.resources.displayMetrics.density + 0.5).toInt()
            } else {
                val ratioWidthPx = context.resources.displayMetrics.widthPixels * getWidthRatio()
                // With a fixed width, the ratio applies only when the screen share is smaller. On
                // a 1080 px screen (an 896 px share), 1000 px becomes 830 px while 600 px stays
                // 600. WRAP_CONTENT stays as it is, since the share is never below -2.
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
            // The flag keeps one listener per window even though onStart runs on every start.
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

    final override fun onStop() {
        super.onStop()
        removeFocusListener()
    }

    private fun removeFocusListener() {
        try {
            if (focusListenerAttached) {
                dialog?.window?.decorView?.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
                focusListenerAttached = false
            }
        } catch (e: Exception) {
            AdUtils.logError("removeFocusListener", e)
        }
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun onDialogViewCreated(v: View, context: FragmentActivity)

    fun showFragment(fragmentManager: FragmentManager) {
        try {
            val transaction = fragmentManager.beginTransaction()
            // Any earlier instance is removed first, and then show adds it again under the class
            // simple name. If that throws, a second transaction adds the fragment directly.
            transaction.remove(this)
            transaction.commitAllowingStateLoss()
            show(fragmentManager, javaClass.simpleName)
            return
        } catch (primaryError: Exception) {
            AdUtils.logError("showDialogFragment", primaryError)
        }

        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(this, javaClass.simpleName)
            transaction.commitAllowingStateLoss()
        } catch (fallbackError: Exception) {
            AdUtils.logError("showDialogFragment", fallbackError)
        }
    }

    fun showDialogSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            AdUtils.logError("showDialogFragment", e)
        }
    }
}
