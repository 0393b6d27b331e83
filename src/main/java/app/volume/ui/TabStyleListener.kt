package app.volume.ui

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import analytics.Analytics
import app.settings.AppSettings
import n.Y0_2
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class TabStyleListener(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : X4.d_2 {

    private fun unusedHandler(tab: X4.g_2?) = Unit

    override fun a(tab: X4.g_2?) {
        when (kind) {
            0 -> {
                (tab?.c as? TextView)?.setTextAppearance(2131952030)
            }
            else -> Unit
        }
    }

    override fun b(tab: X4.g_2?) {
        when (kind) {
            0 -> {
                if (tab != null) {
                    if (tab.b == 0) {
                        val action = com.bumptech.glide.d_2.n("", "")
                        val app: XBoosterApplication? = android.support.v4.media.session.p_2.e
                        if (app != null) {
                            Analytics.logEvent(app, "Screen_PV", "action", action)
                        }
                    } else {
                        val action = com.bumptech.glide.d_2.n("", "")
                        val app: XBoosterApplication? = android.support.v4.media.session.p_2.e
                        if (app != null) {
                            Analytics.logEvent(app, "Screen_PV", "action", action)
                        }
                    }
                    val settings = AppSettings.getInstance(target as MainActivity)
                    val position = tab.b
                    settings.selectedTab = position
                    PrefsStore.getPrefs(settings.context).putInt(position, AppSettings.KEY_SELECTED_TAB)
                    val view: View = tab.e
                    // Clear the tab's tooltip and swallow long presses
                    Y0_2.a(view, null)
                    view.isLongClickable = false
                    view.setOnLongClickListener(SuppressLongClick())
                }
                (tab?.c as? TextView)?.setTextAppearance(2131952029)
            }
            else -> {
                val position = tab!!.b
                (target as T1.i_2).setCurrentItem(position)
            }
        }
    }
}
