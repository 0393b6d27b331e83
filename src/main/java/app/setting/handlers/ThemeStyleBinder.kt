/*
 * Presenter that only rounds the header outline of the notification style screen. Both branches
 * make the same call, so the result is the same for every styleIndex.
 */
package app.setting.handlers

import android.view.View
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity

class ThemeStyleBinder(containerView: View?, contentView: View?, footerView: View?, val styleIndex: Int) : NotificationStylePresenter(containerView, contentView, footerView) {
    override fun bindStyle(activity: NotificationStyleActivity) {
        when (styleIndex) {
            0 -> NotificationStyleActivity.applyRoundedOutline(activity, headerView)
            else -> NotificationStyleActivity.applyRoundedOutline(activity, headerView)
        }
    }
}
