/*
 * Covers its area with the dim colour and shows a full-size inflated layout whose close icon
 * dismisses the overlay. onAttachedToWindow builds the content, onDraw dims the area and keeps the
 * content at the origin, and dismiss hides and detaches the overlay before notifying listener.
 */
package app.overlay

import ads.util.AdUtils
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.audio2.DismissListener
import lanrilor.sound.loud.speaker.booster.R

class FragmentDimOverlay(val fragment: FragmentActivity, val listener: DismissListener) : FrameLayout(fragment) {
    val dimColor = Color.parseColor("#99000000")
    var contentView: View? = null

    init {
        try {
            // The software layer and setWillNotDraw(false) make the FrameLayout actually run
            // onDraw so the dim colour gets painted.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            setWillNotDraw(false)
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    fun dismiss() {
        try {
            visibility = View.GONE
            (parent as? ViewGroup)?.removeView(this)
            listener.onDismiss()
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Clearing first keeps a second attach from stacking another copy of the layout.
            removeAllViews()
            val inflator = LayoutInflater.from(context)
            val root = inflator.inflate(R.layout.view_dim_overlay, this, false)
            addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            contentView = root.findViewById<View>(R.id.cl_root)
            // A layout without iv_close simply has no close button; dismiss must then be called
            // from elsewhere.
            root.findViewById<View>(R.id.iv_close)?.let { AdUtils.setClickWithDelay(DismissClickAction(this, 1), it) }
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            canvas.drawColor(dimColor)
            // Keep the content pinned to the top-left corner.
            if (contentView != null) {
                // The check truncates, so a y of 0.7f reads as 0 and is left as is; only offsets
                // of a whole pixel or more are reset.
                if (contentView!!.y.toInt() != 0) {
                    contentView!!.y = 0f
                }

                if (contentView!!.x.toInt() != 0) {
                    contentView!!.x = 0f
                }
            }
        } catch (ex: Throwable) {
            AdUtils.logError("eoglpsebd", ex)
        }
    }
}
