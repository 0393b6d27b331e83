package app.dialog2

import ads.AdChoicesParser
import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import app.settings.AppSettings
import app.volume.ui.ClickHandler
import callback.ValueCallback
import lanrilor.sound.loud.speaker.booster.R
import ui.base.BaseBottomDialog

/**
 * Small prompts of the main and settings screens, by [kind]: 0 asks what went wrong (topics open
 * WarnLimitDialog or InputDialog2, FeedbackClickHandler), 1 is the pre-rate question (like opens
 * the rate dialog, not happy the FAQ, RateClickListener). [listener] hears the close, unless a
 * follow-up dialog took it over.
 */
class PromptDialog2(
    val activity: Activity,
    val listener: DialogInterface.OnDismissListener,
    val kind: Int
) : BaseBottomDialog(activity) {

    // Cleared when a topic opens a follow-up dialog
    var flag: Boolean = true

    val isEnabled: Boolean
        get() = flag

    // Set when "like" hands the listener on to the rate dialog
    var rateClicked: Boolean = false

    companion object {
        // The user's rating so far: null before any, true for five stars
        @JvmStatic
        fun getRateChoice(context: Context): Boolean? {
            val score = AppSettings.getInstance(context).getRatingScore()
            return if (score <= 0) null else score == 5
        }
    }

    override fun getLayoutRes(): Int {
        return if (kind == 0) R.layout.dialog_prompt2_feedback else R.layout.dialog_prompt2_rate
    }

    override fun initData() {
        flag = true
        rateClicked = false
    }

    override fun initView() {
        if (kind == 0) {
            val topics = intArrayOf(R.id.tv_topic_limit, R.id.tv_topic_sound, R.id.tv_topic_other, R.id.iv_prompt_close)
            topics.forEachIndexed { index, id ->
                findViewById<View>(id)?.let { v ->
                    AdUtils.setClickWithDelay(FeedbackClickHandler(this, index), v)
                    AdChoicesParser.applyClickEffect(context, v)
                }
            }
        } else {
            findViewById<View>(R.id.tv_rate_like)?.let { v ->
                AdUtils.setClickWithDelay(ValueCallback<View> { RateClickListener(this, 0).invoke(it) }, v)
                AdChoicesParser.applyPressEffect(context, v)
            }
            findViewById<View>(R.id.tv_rate_unhappy)?.let { v ->
                AdUtils.setClickWithDelay(ValueCallback<View> { RateClickListener(this, 1).invoke(it) }, v)
                AdChoicesParser.applyClickEffect(context, v)
            }
            findViewById<View>(R.id.iv_prompt_close)?.let { v ->
                AdUtils.setClickWithDelay(ClickHandler(this, 5), v)
            }
        }
        setOnDismissListener { dialog ->
            if (flag && !rateClicked) listener.onDismiss(dialog)
        }
    }
}
