/*
 * Routes a tap on a debug-menu entry: mode 0 closes the menu and returns before any launch; every
 * other mode picks a debug activity class, with any mode above 3 falling to the subscription
 * screen, and one explicit Intent starts it.
 */
package app.language

import android.app.Activity
import android.content.Intent
import android.view.View
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugAdActivity
import lanrilor.sound.loud.speaker.booster.producelib.encrypt.DebugSSActivity
import lanrilor.sound.loud.speaker.booster.util.debug.DebugAppConfigActivity
import lanrilor.sound.loud.speaker.booster.util.debug.DebugRemoteConfigActivity

/**
 * Entries of the debug menu (DebugActivity), by [mode]: 0 back, 1 app config, 2 remote config,
 * 3 ad channel manager, 4 subscription debug.
 */
class DebugClickListener(private val activity: Activity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val target: Class<*> = when (mode) {
            0 -> {
                activity.finish()
                return
            }
            1 -> DebugAppConfigActivity::class.java
            2 -> DebugRemoteConfigActivity::class.java
            3 -> DebugAdActivity::class.java
            else -> DebugSSActivity::class.java
        }
        // The menu activity is not finished here, so back returns to it.
        activity.startActivity(Intent(activity, target))
    }
}
