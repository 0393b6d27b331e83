package app.dialog2

import ads.AdChoicesParser
import ads.util.AdUtils
import analytics.Analytics
import android.app.Activity
import android.support.v4.media.session.p_2
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.volume.ui.ClickHandler
import com.bumptech.glide.d_2
import lanrilor.sound.loud.speaker.booster.R
import ui.base.BaseBottomDialog

/**
 * Notice about the system's media-volume limit and how far the booster goes past it. [kind] 0
 * answers the "not loud enough" feedback topic, 1 comes from the settings screen; OK closes
 * (ClickHandler 4).
 */
class WarnLimitDialog(val activity: Activity, val kind: Int) : BaseBottomDialog(activity) {

    override fun getLayoutRes(): Int = R.layout.dialog_warn_limit

    override fun initData() {
        val app = p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Warn_Limit", "action", d_2.n("", ""))
        }
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_warn_limit_title)?.setText(
            if (kind == 0) R.string.prompt2_topic_limit else R.string.warn_limit_title
        )
        findViewById<View>(R.id.tv_warn_limit_ok)?.let { v ->
            AdUtils.setClickWithDelay(ClickHandler(this, 4), v)
            AdChoicesParser.applyPressEffect(context, v)
        }
    }
}
