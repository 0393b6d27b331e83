/*
 * Saves the state of the update entry switch in the app's UpgradeHolder whenever it changes.
 */
package ug

import android.app.Activity
import android.widget.CompoundButton
import lanrilor.sound.loud.speaker.booster.upgradelib.encrypt.UpgradeHolder

// DebugUpgradeActivity: the switch of the update entry.
class UpgradeEntranceToggleListener(private val activity: Activity) : CompoundButton.OnCheckedChangeListener {
    /**
     * This runs on every change of the checked state, including one set from code with setChecked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        UpgradeHolder.get(activity).setEntranceEnabled(isChecked)
    }
}
