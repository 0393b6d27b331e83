/*
 * Shows one toast with a custom view: the toast layout is inflated, its dot is shown or removed,
 * its message is set, and then the toast is placed below the screen's top edge.
 */
package app.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import lanrilor.sound.loud.speaker.booster.R

/** The app's own toast: [message] on the toast panel, with the dot when [showPoint]. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, message: String, duration: Int, showPoint: Boolean) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null)
        view.findViewById<View>(R.id.point).visibility = if (showPoint) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_message).text = message
        val toast = Toast(context.applicationContext)
        @Suppress("DEPRECATION")
        toast.view = view
        toast.duration = duration
        // Offset down from the top by the margin_40 dimension, converted to whole pixels.
        toast.setGravity(Gravity.TOP, 0, context.resources.getDimensionPixelSize(R.dimen.margin_40))
        toast.show()
    }
}
