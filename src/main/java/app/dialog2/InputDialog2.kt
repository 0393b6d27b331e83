/*
 * Bottom sheet where the user types feedback: the title follows the topic, send stays off until
 * the text has non-blank content, and the send and close views are wired through
 * AdUtils.setClickWithDelay.
 */
package app.dialog2

import ads.AdChoicesParser
import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import app.handler2.ActionDispatcher
import app.volume.ui.ClickHandler
import lanrilor.sound.loud.speaker.booster.R
import ui.base.BaseBottomDialog

/**
 * Quick feedback: a text for the picked topic ([reasonType] 1 sound, 2 other); send mails it
 * (ActionDispatcher 4, result 651 on MainActivity), the close icon dismisses (ClickHandler 1).
 */
class InputDialog2(val activity: Activity, val reasonType: Int) : BaseBottomDialog(activity) {

    val hostContext: Context
        get() = activity

    override fun getLayoutRes(): Int = R.layout.dialog_feedback_input

    override fun initData() {
        // A tap outside the sheet does not close it; the close icon does.
        setCanceledOnTouchOutside(false)
    }

    override fun initView() {
        // Any reasonType other than 1 gets the "other" title, not only 2.
        findViewById<AppCompatTextView>(R.id.tv_feedback_title)?.setText(
            if (reasonType == 1) R.string.prompt2_topic_sound else R.string.prompt2_topic_other
        )
        // If input is missing, ActionDispatcher gets null and send stays disabled, as no text
        // watcher is attached.
        val input = findViewById<AppCompatEditText>(R.id.et_feedback_input)
        findViewById<AppCompatTextView>(R.id.tv_feedback_send)?.let { v ->
            AdUtils.setClickWithDelay(ActionDispatcher(4, this, input), v)
            AdChoicesParser.applyPressEffect(context, v)
            // Nothing to send until some text is typed
            v.isEnabled = false
            // Runs after every edit; text of only spaces keeps send disabled.
            input?.doAfterTextChanged { text -> v.isEnabled = !text.isNullOrBlank() }
        }
        findViewById<View>(R.id.iv_feedback_close)?.let { v ->
            AdUtils.setClickWithDelay(ClickHandler(this, 1), v)
        }
    }
}
