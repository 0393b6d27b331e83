/*
 * A debug editor for the remote config string held by ConfigStore. It uses the same layout as the
 * app config screen, with RemoteConfigClickListener modes 0 to 2 and CheckedChangeListener mode 3.
 * initData either seeds the eight putDefaults keys and saves them, or parses the stored text into
 * the config field. The editor then shows that field's JSON text.
 */
package lanrilor.sound.loud.speaker.booster.util.debug

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.language.RemoteConfigClickListener
import listener.CheckedChangeListener
import org.json.JSONException
import org.json.JSONObject
import config.ConfigStore
import text.StringUtils2
import ui.base.BaseActivity
import lanrilor.sound.loud.speaker.booster.R

class DebugRemoteConfigActivity : BaseActivity() {

    var switchView: SwitchCompat? = null
    var configEditor: EditText? = null

    var config = JSONObject()

    override fun getLayoutRes(): Int {
        return R.layout.activity_debug_config
    }

    override fun initView() {

    }

    override fun initData() {
        applyStatusBarInset(R.id.debug_root, true)

        // The editor is found before the config is loaded, because resetConfig, which may run from
        // the catch below, writes to it through this field.
        configEditor = findViewById(R.id.et)

        switchView = findViewById(R.id.s_u)
        if (switchView != null) {
            switchView!!.text = "Debug Remote Config"
        }

        // The switch always opens unchecked, and the listener is attached afterwards, so setting
        // isChecked here does not call CheckedChangeListener.
        if (switchView != null) {
            ConfigStore.Companion.k(this)
            switchView!!.isChecked = false
        }

        switchView?.setOnCheckedChangeListener(CheckedChangeListener(this, 3))

        val back : View? = findViewById(R.id.iv1)
        back?.setOnClickListener(RemoteConfigClickListener(this, DEFAULT_MODE))
        val reset : View?  = findViewById(R.id.btn_reset)
        reset?.setOnClickListener(RemoteConfigClickListener(this, 1))
        val set : View?  = findViewById(R.id.btn_set)
        set?.setOnClickListener(RemoteConfigClickListener(this, 2))

        // A null or "" remote string counts as nothing stored; the defaults are then written into
        // config and saved as its JSON text.
        if (TextUtils.isEmpty(ConfigStore.Companion.k(this).getRemoteConfig())) {
            putDefaults(config)
            ConfigStore.Companion.k(this).setRemoteConfig(config.toString())
        } else {
            try {
                config = JSONObject(ConfigStore.Companion.k(this).getRemoteConfig())
            } catch (e: JSONException) {
                // On invalid JSON, config stays the empty initial object. resetConfig saves the
                // defaults and fills the editor, and the line after the if/else sets the same text
                // once more.
                e.printStackTrace()
                resetConfig()
            }

        }
        configEditor?.setText(StringUtils2.replace(config.toString(), ",", ",\n\n"))
    }

    /**
     * Only the eight default keys are overwritten, and any other keys in config stay. The editor
     * text updates only if initData has already assigned configEditor.
     */
    fun resetConfig() {
        putDefaults(config)
        ConfigStore.Companion.k(this).setRemoteConfig(config.toString())
        configEditor?.setText(StringUtils2.replace(config.toString(), ",", ",\n\n"))
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

        /**
         * All values are strings, even numeric-looking ones, so the editor shows e.g. "la_rt":"30"
         * with quotes.
         */
        fun putDefaults(config: JSONObject) {
            config.put("show_rate", "0")
            config.put("la_rt", "30")
            config.put("ls_alt", "10")
            config.put("is_srv", "1")
            config.put("ib_fc", "3")
            config.put("is_ars", "1")
            config.put("is_sic", "1")
            config.put("is_sni", "1")
        }
    }
}
