package app.language

import android.view.View
import android.widget.Toast
import config.ConfigStore
import lanrilor.sound.loud.speaker.booster.util.debug.DebugAppConfigActivity
import org.json.JSONException
import org.json.JSONObject

/** Buttons of the app-config debug screen, by [mode]: 0 back, 1 reset to defaults, 2 save the edited JSON. */
class AppConfigClickListener(private val activity: DebugAppConfigActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> activity.resetConfig()
            else -> save(activity)
        }
    }

    companion object {
        /** Stores the editor's JSON as the app config; text that does not parse is refused. */
        @JvmStatic
        fun save(activity: DebugAppConfigActivity): Boolean {
            val text = activity.configEditor?.text?.toString() ?: return false
            return try {
                activity.config = JSONObject(text)
                ConfigStore.k(activity).setAppConfig(activity.config.toString())
                activity.showConfig()
                Toast.makeText(activity, "App config saved", Toast.LENGTH_SHORT).show()
                true
            } catch (e: JSONException) {
                Toast.makeText(activity, "Invalid JSON: ${e.message}", Toast.LENGTH_SHORT).show()
                false
            }
        }
    }
}
