package app.setting.handlers

import android.view.View
import lanrilor.sound.loud.speaker.booster.setting.NotificationStyleActivity

class ThemeStyleBinder(toolbarBar: View, contentRoot: View, footerCont: View, val sBadge: Int) : NotificationStylePresenter(toolbarBar, contentRoot, footerCont) {
    override fun bindStyle(activity: NotificationStyleActivity) {
        when (sBadge) {
            0 -> NotificationStyleActivity.applyStyle(activity, toolbarBar)
            else -> NotificationStyleActivity.applyStyle(activity, toolbarBar)
        }
    }
}
