/*
 * Handles taps on the five FAQ question headers. Modes 0 to 3 select sections one to four, and any
 * other mode selects section five. Each tap logs an analytics event whose value ends in the
 * section number, then has the activity toggle that section's header, answer and arrow along with
 * the section's extra views. Sections one, three and five also have a background view, shown only
 * when isCostTwoTheme() is true and the header is selected.
 */
package app.setting.handlers

import android.view.View
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import analytics.Analytics
import faq.FaqBindings
import callback.ValueCallback
import kotlin.Unit

/**
 * The primary constructor takes bindings first; the secondary constructor below takes the activity
 * first and forwards here.
 */
class FaqSectionHandler(val bindings: FaqBindings, val activity: FaqActivity, val mode: Int) : ValueCallback<Any?> {
    override fun invoke(p1: Any?): Any? {
        p1 as View
        when (mode) {
            0 -> {
                // The section number is appended to the event value, so mode 0 logs with suffix
                // "1" and the other modes with "2" to "5".
                val eventValue = com.bumptech.glide.d_2.n("", "") + "1"
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                // isSelected is read before toggleExpand runs, so the background follows the
                // header state as it stood at the time of the tap.
                bindings.faq1Background.visibility = if (activity.isCostTwoTheme() && bindings.faq1Header.isSelected) View.VISIBLE else View.GONE
                activity.toggleExpand(bindings.faq1Header, bindings.faq1Answer, bindings.faq1Arrow, activity.firstSectionViews.value)
            }
            1 -> {
                val eventValue = com.bumptech.glide.d_2.n("", "") + "2"
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                activity.toggleExpand(bindings.faq2Header, bindings.faq2Answer, bindings.faq2Arrow, activity.secondSectionViews.value)
            }
            2 -> {
                val eventValue = com.bumptech.glide.d_2.n("", "") + "3"
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                bindings.faq3Background.visibility = if (activity.isCostTwoTheme() && bindings.faq3Header.isSelected) View.VISIBLE else View.GONE
                activity.toggleExpand(bindings.faq3Header, bindings.faq3Answer, bindings.faq3Arrow, activity.thirdSectionViews.value)
            }
            3 -> {
                val eventValue = com.bumptech.glide.d_2.n("", "") + "4"
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                activity.toggleExpand(bindings.faq4Header, bindings.faq4Answer, bindings.faq4Arrow, activity.fourthSectionViews.value)
            }
            else -> {
                // Any mode other than 0 to 3 lands here, so an out-of-range mode still acts on
                // section five.
                val eventValue = com.bumptech.glide.d_2.n("", "") + "5"
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "", "action", eventValue)
                }
                bindings.faq5Background.visibility = if (activity.isCostTwoTheme() && bindings.faq5Header.isSelected) View.VISIBLE else View.GONE
                activity.toggleExpand(bindings.faq5Header, bindings.faq5Answer, bindings.faq5Arrow, activity.fifthSectionViews.value)
            }
        }
        return Unit
    }

    /**
     * This constructor takes the same arguments in a different order and builds the same handler.
     */
    constructor(activity: FaqActivity, bindings: FaqBindings, mode: Int) : this(bindings, activity, mode)
}
