/*
 * Reacts to tab selection in one of two modes chosen by kind. Kind 0 serves MainActivity: it
 * restyles tab labels, logs a Screen_PV event, saves the chosen position and turns off tooltips
 * and long presses on the selected tab. Any other kind just moves a ViewPager to the selected
 * tab's position. target is typed as KeyEvent.Callback so that either an activity or a view can be
 * passed in.
 */
package app.volume.ui

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import analytics.Analytics
import app.settings.AppSettings
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.tabs.TabLayout
import app.permission.PrefsStore
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.R

class TabStyleListener(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        when (kind) {
            0 -> {
                (tab?.customView as? TextView)?.setTextAppearance(R.style.TabText_Normal)
            }
            else -> Unit
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (kind) {
            0 -> {
                if (tab != null) {
                    if (tab.position == 0) {
                        val action = com.bumptech.glide.d_2.n("", "")
                        val app: XBoosterApplication? = android.support.v4.media.session.p_2.e
                        // No event is logged when p_2.e holds no application instance.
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
                    val position = tab.position
                    // The position is written both to the settings object and to preferences, so
                    // it can be read right away and is also kept across restarts.
                    settings.selectedTab = position
                    PrefsStore.getPrefs(settings.context).putInt(position, AppSettings.KEY_SELECTED_TAB)
                    val view: View = tab.view
                    // Clear the tab's tooltip and swallow long presses
                    TooltipCompat.setTooltipText(view, null)
                    view.isLongClickable = false
                    view.setOnLongClickListener(SuppressLongClick())
                }
                (tab?.customView as? TextView)?.setTextAppearance(R.style.TabText_Selected)
            }
            else -> {
                // This mode needs a non-null tab, because the assertion throws on null.
                val position = tab!!.position
                (target as androidx.viewpager.widget.ViewPager).setCurrentItem(position)
            }
        }
    }
}
