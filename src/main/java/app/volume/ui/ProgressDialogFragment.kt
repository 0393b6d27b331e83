package app.volume.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import app.common.Analytics
import ui.base.BaseDialogFragment

class ProgressDialogFragment : BaseDialogFragment() {
    private var progressAnimator: ValueAnimator? = null
    private var progressBar: ProgressBar? = null

    override fun B(bundle: Bundle?) {
        super.B(bundle)
        if (Log.isLoggable("FragmentManager", 2)) {
            toString()
        }
        b0 = 0
        c0 = 2131951917
    }

    override fun E() {
        super.E()
        val it = progressAnimator
        it?.cancel()
        progressAnimator = null
        progressBar = null
    }

    override val dialogHeight: Int
        get() = -1
    override val dialogWidth: Int
        get() {
            val context = j()
            return if (context != null) context.resources.displayMetrics.widthPixels else -1
        }
    override val widthRatio: Float
        get() = 1.0f
    override val layoutRes: Int
        get() = 2131558450

    override fun onDialogViewCreated(view: View, host: androidx.fragment.app.y_2?) {
        val dialog = i0
        Analytics.applyWindowStyle(dialog?.window, false)
        val bar = view.findViewById<ProgressBar>(2131362538)
        progressBar = bar
        bar?.visibility = 0
        val view2 = view.findViewById<View>(2131362394)
        view2.visibility = 0
        progressBar
            ?.let { progress ->
                val ofInt = ValueAnimator.ofInt(
                    0, 60, 66, 74, 82,
                    90, 93, 95, 98, 100,
                )
                ofInt.setDuration(1000L)
                ofInt.addUpdateListener(ProgressUpdateListener(progress, 0))
                ofInt.start()
                progressAnimator = ofInt
            }
    }
}
