/*
 * Handles a tap on a PromptDialog2 button. For kinds 0 to 2 it logs a Feedback event, clears the
 * prompt's flag, closes the prompt and opens a follow-up dialog in the same activity. Any other
 * kind only closes the prompt. The prompt's listener is moved onto the follow-up dialog, so that
 * dismissal callback fires when the second dialog closes.
 */
package app.dialog2

import analytics.Analytics
import android.support.v4.media.session.p_2
import android.view.View
import app.prompt.DismissListener
import com.bumptech.glide.d_2

class FeedbackClickHandler(
    val owner: PromptDialog2,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // The cast throws if the argument is not a View. The view itself is not used afterwards.
        arg as View
        when (kind) {
            0 -> {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Feedback", "action", value)
                }
                owner.flag = false
                owner.dismiss()
                val owner2 = owner
                val listener = owner2.listener as DismissListener
                // Kind 0 opens a WarnLimitDialog with 0, while kinds 1 and 2 open an InputDialog2
                // with the kind passed through. In each case initDialog runs before show.
                val input = WarnLimitDialog(owner2.activity, 0)
                input.initDialog()
                input.setOnDismissListener(listener)
                input.show()
            }
            1 -> {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Feedback", "action", value)
                }
                owner.flag = false
                owner.dismiss()
                val owner2 = owner
                val listener = owner2.listener as DismissListener
                val input = InputDialog2(owner2.activity, 1)
                input.initDialog()
                input.setOnDismissListener(listener)
                input.show()
            }

            2 -> {
                val value = d_2.n("", "")
                val app = p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Feedback", "action", value)
                }
                owner.flag = false
                owner.dismiss()
                val owner2 = owner
                val listener = owner2.listener as DismissListener
                val input = InputDialog2(owner2.activity, 2)
                input.initDialog()
                input.setOnDismissListener(listener)
                input.show()
            }

            else -> {
                // This path leaves flag unchanged and logs nothing.
                owner.dismiss()
            }
        }
    }
}
