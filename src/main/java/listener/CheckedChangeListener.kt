package listener

import android.widget.CompoundButton
import app.adsettings.ConfigCache
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity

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
            else -> throw IllegalArgumentException("CheckedChangeListener: unknown kind $kind")
        }
    }
}
