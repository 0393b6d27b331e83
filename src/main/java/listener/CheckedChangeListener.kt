package listener

import android.widget.CompoundButton
import app.adsettings.ConfigCache
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity
import lanrilor.sound.loud.speaker.booster.util.debug.DebugAppConfigActivity
import lanrilor.sound.loud.speaker.booster.util.debug.DebugRemoteConfigActivity
import app.language.AppConfigClickListener
import app.language.RemoteConfigClickListener

/** Switch listener; kind 1 = DebugAdActivity's preference switch, saved as ConfigCache's flag. */
class CheckedChangeListener(val target: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            1 -> {
                val activity = target as DebugAdActivity
                ConfigCache.lock.getInstance(activity).apply {
                    flagCache = isChecked
                    PermissionHelper.getPrefs(context).putBoolean2(ConfigCache.flagKey, isChecked)
                }
            }
            // 2/3: the debug config switch of DebugAppConfigActivity / DebugRemoteConfigActivity:
            // on applies the edited JSON, off restores the defaults
            2 -> (target as DebugAppConfigActivity).let {
                if (!isChecked) it.resetConfig() else if (!AppConfigClickListener.save(it)) buttonView.isChecked = false
            }
            3 -> (target as DebugRemoteConfigActivity).let {
                if (!isChecked) it.resetConfig() else if (!RemoteConfigClickListener.save(it)) buttonView.isChecked = false
            }
            else -> throw IllegalArgumentException("CheckedChangeListener: unknown kind $kind")
        }
    }
}
