/*
 * On every scroll change, this asks the FAQ activity to update the header bar, the divider and
 * both header icons from the scroll view. The scroll offsets passed in are not used.
 */
package app.setting.handlers

import android.view.View
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import faq.FaqBindings

class FaqScrollListener(val activity: FaqActivity, val bindings: FaqBindings) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val sv = bindings.scrollView
        activity.updateScrollIndicators(sv, arrayOf<View>(bindings.headerBar, bindings.headerDivider), bindings.headerIconPrimary, bindings.headerIconSecondary)
    }
}
