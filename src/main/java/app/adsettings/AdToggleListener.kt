/*
 * Handles the on/off switch for the debug settings. It stores the new state in the shared
 * ConfigCache and in preferences, then shows or hides the dependent view. It then has the activity
 * rebuild its views, add switches to the container only when the switch is turned on, and refresh
 * its summaries.
 */
package app.adsettings

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity

class AdToggleListener(
    val activity: DebugAdActivity,
    val view: View,
    val container: LinearLayout
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ConfigCache.lock.getInstance(activity).apply {
            enabledCache = isChecked
            PermissionHelper.getPrefs(context).putBoolean2(ConfigCache.enabledKey, isChecked)
        }
        view.visibility = if (isChecked) View.VISIBLE else View.GONE
        activity.initView()
        if (isChecked) activity.buildSwitches(container)
        activity.updateSummaryViews()
    }
}
