/*
 * Shows a full-width loading dialog whose progress bar is driven by a one-second keyframe
 * animation. The base class takes size and layout from the overridden getters and then calls
 * onDialogViewCreated, which finds the bar, starts the animator and keeps it so that onDestroyView
 * can cancel it.
 */
package app.volume.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import analytics.Analytics
import ui.base.BaseDialogFragment
import lanrilor.sound.loud.speaker.booster.R

class ProgressDialogFragment : BaseDialogFragment() {
    private var progressAnimator: ValueAnimator? = null
    private var progressBar: ProgressBar? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (Log.isLoggable("FragmentManager", 2)) {
            toString()
        }
        setStyle(0, R.style.ProgressDialogTheme)
    }

    /**
     * Cancelling before the references are dropped stops update callbacks from reaching a bar
     * whose view is already gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val it = progressAnimator
        it?.cancel()
        progressAnimator = null
        progressBar = null
    }

    override fun getDialogHeight(): Int = -1
    override fun getDialogWidth(): Int {
            val context = activity
            return if (context != null) context.resources.displayMetrics.widthPixels else -1
        }
    override fun getWidthRatio(): Float = 1.0f
    override fun getLayoutRes(): Int = R.layout.dialog_main_loading

    override fun onDialogViewCreated(view: View, host: androidx.fragment.app.FragmentActivity) {
        val dialog = dialog
        Analytics.setupStatusBar(dialog?.window, false)
        val bar = view.findViewById<ProgressBar>(R.id.pb_loading)
        progressBar = bar
        bar?.visibility = 0
        val view2 = view.findViewById<View>(R.id.loading_content)
        view2.visibility = 0
        progressBar
            ?.let { progress ->
                val ofInt = ValueAnimator.ofInt(
                    0, 60, 66, 74, 82,
                    90, 93, 95, 98, 100,
                )
                // The ten keyframes share the second evenly, about 111 ms per step, so the bar
                // jumps to 60 early and then creeps; at 500 ms it reads 86, halfway between 82 and
                // 90.
                ofInt.setDuration(1000L)
                ofInt.addUpdateListener(ProgressUpdateListener(progress, 0))
                ofInt.start()
                progressAnimator = ofInt
            }
    }
}
