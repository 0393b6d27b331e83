/*
 * Writes each change of its debug switch into DebugFlags.getInstance(context), so the stored flag
 * follows the last switch state; the sending button is ignored.
 */
package debugui

import android.content.Context
import android.widget.CompoundButton
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugFlags

/** DebugSSActivity toggle: saves DebugFlags.settingUpgradeDebug. */
class SettingUpgradeToggleListener(val context: Context) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        DebugFlags.getInstance(context).settingUpgradeDebug = isChecked
    }
}
