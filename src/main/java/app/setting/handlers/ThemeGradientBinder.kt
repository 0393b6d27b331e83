/*
 * Presenter that styles the notification style screen for the current theme. It rounds the header
 * outline, paints the title text with a horizontal gradient, and places the top guideline and the
 * bottom view by theme name. Each view is optional and is skipped when null.
 */
package app.setting.handlers

import android.content.res.Configuration
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity
import androidx.constraintlayout.widget.ConstraintLayout
import ads.util.AdUtils

class ThemeGradientBinder(containerView: View?, contentView: View?, footerView: View?, val titleView: AppCompatTextView?, val topGuideline: Guideline?, val bottomGuideline: View?) : NotificationStylePresenter(containerView, contentView, footerView) {
    override fun bindStyle(activity: NotificationStyleActivity) {
        NotificationStyleActivity.applyRoundedOutline(activity, headerView)
        titleView?.let { tt ->
            tt.background = GradientTabDrawable(activity)
            // The gradient's start and end colors come from theme attributes, with the second
            // argument passed as the default.
            val gs = activity.resolveColorAttr(R.attr.attr_btn_text_gs, -16761564)
            val ge = activity.resolveColorAttr(R.attr.attr_btn_text_ge, -16771820)
            // The shader needs the title's width. A title that isn't laid out yet, or is waiting
            // for layout, defers the work to a layout listener. A laid-out title with zero width
            // gets no gradient.
            if (!tt.isLaidOut || tt.isLayoutRequested) tt.addOnLayoutChangeListener(GradientLayoutListener(activity, tt, gs, ge))
            else (tt.width.toFloat().takeIf { it > 0f })?.let { w ->
                val r = android.support.v4.media.session.p_2.z(activity)
                // When the flag is true, the x coordinates are swapped, so the start color sits at
                // the right edge instead of the left.
                tt.paint.shader = LinearGradient(if (r) w else 0f, 0f, if (r) 0f else w, 0f, gs, ge, Shader.TileMode.CLAMP)
                tt.invalidate()
            }
        }
        topGuideline?.let { guideline ->
            val tn = AdUtils.getThemeName(activity)
            // The first matching theme wins. themeFree1 gets its value only in night mode and
            // falls to the default otherwise.
            val bp = when { tn == activity.themeCost4 -> 0.048275862f; tn == activity.themeCost5 -> 0.05f; tn == activity.themeFree1 && (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES -> 0.05f; else -> 0.044827588f }
            guideline.setGuidelinePercent(bp)
        }
        bottomGuideline?.let { view ->
            val p = view.layoutParams
            (p as? ConstraintLayout.LayoutParams).let { cp ->
                cp?.let {
                    val tn = AdUtils.getThemeName(activity)
                    it.verticalBias = when { tn == activity.themeCost4 -> 0.47931033f; tn == activity.themeCost5 -> 0.47931033f; else -> 0.46f }
                    view.layoutParams = it
                }
            }
        }
    }
}
