/*
 * Saves the update notification switch in UpgradeHolder; ShowNotificationListener reads this flag
 * before it posts anything.
 */
package ug

import android.app.Activity
import android.widget.CompoundButton
import lanrilor.sound.loud.speaker.booster.upgradelib.encrypt.UpgradeHolder

// DebugUpgradeActivity: the switch of the update notification.
class UpgradeNotificationToggleListener(private val activity: Activity) : CompoundButton.OnCheckedChangeListener {
    /**
     * This runs on every checked change, including one set from code.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        UpgradeHolder.get(activity).setNotificationEnabled(isChecked)
    }
}
