/*
 * Builds in code a rounded white card with a text and an OK link, and sets it as the content of an
 * untitled, see-through dialog window; initDialog has to run before the dialog is shown.
 */
package dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import lanrilor.sound.loud.speaker.booster.R

/** The thank-you dialog after feedback was sent; [message] replaces the default text. */
class FeedbackDialog(val activity: Activity, val message: String?) : AppCompatDialog(activity) {

    fun initDialog() {
        val density = activity.resources.displayMetrics.density
        // 24 dp in pixels: at density 2.0 the sides and top get 48 px and the bottom half of that,
        // 24 px.
        val pad = (24 * density).toInt()
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(pad, pad, pad, pad / 2)
        content.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 16 * density
        }

        val text = TextView(activity)
        text.text = message ?: activity.getString(R.string.feedback_thanks)
        text.setTextColor(Color.BLACK)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        content.addView(text)

        val ok = TextView(activity)
        ok.setText(android.R.string.ok)
        ok.setTextColor(Color.parseColor("#3D7BF7"))
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        ok.gravity = Gravity.END
        ok.setPadding(0, pad / 2, 0, pad / 4)
        ok.setOnClickListener { dismiss() }
        content.addView(ok, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        // Must come before setContentView, because the window rejects feature requests once
        // content is set.
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        setContentView(content)
        // A clear window background lets the card's rounded corners show instead of the default
        // dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
    }

    fun setupDialog() = initDialog()
}
