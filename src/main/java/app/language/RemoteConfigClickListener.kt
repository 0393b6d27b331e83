package app.language

import android.view.View
import android.widget.Toast
import config.ConfigStore
import lanrilor.sound.loud.speaker.booster.util.debug.DebugRemoteConfigActivity
import org.json.JSONException
import org.json.JSONObject
import text.StringUtils2

/** Buttons of the remote-config debug screen, by [mode]: 0 back, 1 reset to defaults, 2 save the edited JSON. */
class RemoteConfigClickListener(private val activity: DebugRemoteConfigActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> activity.resetConfig()
            else -> save(activity)
        }
    }

    companion object {
        /** Stores the editor's JSON as the remote config; text that does not parse is refused. */
        @JvmStatic
        fun save(activity: DebugRemoteConfigActivity): Boolean {
            val text = activity.configEditor?.text?.toString() ?: return false
            return try {
                activity.config = JSONObject(text)
                ConfigStore.k(activity).setRemoteConfig(activity.config.toString())
                activity.configEditor?.setText(StringUtils2.replace(activity.config.toString(), ",", ",\n\n"))
                Toast.makeText(activity, "Remote config saved", Toast.LENGTH_SHORT).show()
                true
            } catch (e: JSONException) {
                Toast.makeText(activity, "Invalid JSON: ${e.message}", Toast.LENGTH_SHORT).show()
                false
            }
        }
    }
}
