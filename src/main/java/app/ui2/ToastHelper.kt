/*
 * Shows custom-layout toasts at the top of the screen and tracks at most one: each call cancels
 * the stored toast, clears currentToast and currentTag, and stores the new toast and tag only
 * after showing it. showToast uses a plain message layout; showToastWithIcon uses one with an
 * optional tick icon and narrows the message to its widest line. Exceptions are logged, not
 * thrown, and one raised after the reset leaves both fields null.
 */
package app.ui2

import ads.util.AdUtils
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import lanrilor.sound.loud.speaker.booster.R

object ToastHelper {

    var currentToast: Toast? = null
    var currentTag: String? = null

    fun Context.showToast(text: String?, tag: String?) {
        try {
            // Dismisses the last toast shown through this object before building the new one.
            currentToast?.cancel()
            currentToast = null
            currentTag = null

            val view = LayoutInflater.from(this).inflate(R.layout.my_custom_toast, null)
            val tv = view.findViewById<TextView>(R.id.tvToastMessage)

            tv?.let {
                val screenWidth = resources.displayMetrics.widthPixels
                // Messages wrap at 73.6% of the screen width; on a 1080-pixel-wide screen that is
                // 794 pixels.
                val maxWidth = (screenWidth * 0.736f).toInt()
                it.maxWidth = maxWidth

                it.text = text
            }

            val toast = Toast(this)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.TOP, 0, 0)
            toast.show()


            // Set only after show returns, so the fields always describe the last toast shown.
            currentToast = toast
            currentTag = tag

        } catch (ex: Exception) {
            AdUtils.logError("toastFailure", ex)
        }
    }


    /** BorderTask's name for [showToast]. */
    fun show(context: Context, text: String?, tag: String?) = context.showToast(text, tag)

    fun Context.showToastWithIcon(text: String?, tag:String?, showIcon: Boolean) {
        try {
            currentToast?.cancel()
            currentToast = null
            currentTag = null

            val view = LayoutInflater.from(this).inflate(R.layout.custom_toast_success,null)
            // The tick icon is made visible only when asked; otherwise it keeps the layout's own
            // visibility.
            if (showIcon) {
                view.findViewById<AppCompatImageView>(R.id.imgTickIcon).visibility = View.VISIBLE
            }
            val tv = view.findViewById<TextView>(R.id.tvToastMessage)

            tv?.let {
                // Reserves 28 dp for the icon, rounded half up to pixels; at density 3 that is 84,
                // so a 1080-pixel screen leaves a cap of 794 - 84 = 710.
                val iconExtraSpace = (if (showIcon) (28 * resources.displayMetrics.density + 0.5).toInt() else 0)
                val screenWidth = resources.displayMetrics.widthPixels
                val maxWidth = (screenWidth * 0.736f).toInt() - iconExtraSpace
                it.maxWidth = maxWidth
                it.text = text

                // Measuring now, before the toast is shown, builds the text layout whose line
                // widths the next step reads.
                it.measure(  View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))


                // Shrink the bubble to the widest laid-out line
                val layout = it.layout
                if (layout != null) {

                    var actualTextWidth = 0f

                    for (line in 0 until layout.lineCount) {
                        actualTextWidth = maxOf(actualTextWidth, layout.getLineWidth(line))
                    }
                    // Adds one pixel before truncating so the widest line is not clipped, so a
                    // widest line of 300.4 gives 301; the cap is lowered only when that is below
                    // the measured width.
                    val adjustedWidth = (actualTextWidth + 1f).toInt()
                    if (adjustedWidth < it.measuredWidth) {
                        it.maxWidth = adjustedWidth
                    }
                }
            }

            val toast = Toast(this)
            toast.view = view
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.TOP, 0, 0)
            toast.show()

            // Stored only after show returns, as in showToast.
            currentToast = toast
            currentTag = tag
        } catch (ex: Exception) {
            AdUtils.logError("toastSuccess", ex)
        }
    }

}
