/*
 * A debug editor for the app config, which ConfigStore keeps as a JSON string. initData loads that
 * string into the shared config field, or seeds and saves the six putDefaults keys when nothing is
 * stored. showConfig writes the field's text into the EditText. The back, reset and set views get
 * AppConfigClickListener modes 0, 1 and 2, and the switch gets CheckedChangeListener mode 2.
 */
package lanrilor.sound.loud.speaker.booster.util.debug

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import app.language.AppConfigClickListener
import listener.CheckedChangeListener
import org.json.JSONException
import org.json.JSONObject
import config.ConfigStore
import text.StringUtils2
import ui.base.BaseActivity
import lanrilor.sound.loud.speaker.booster.R

class DebugAppConfigActivity : BaseActivity() {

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

        val back = findViewById<View>(R.id.iv1)
        back?.setOnClickListener(AppConfigClickListener(this, DEFAULT_MODE))

        val reset = findViewById<View>(R.id.btn_reset)
        reset?.setOnClickListener(AppConfigClickListener(this, 1))

        val set = findViewById<View>(R.id.btn_set)
        set?.setOnClickListener(AppConfigClickListener(this, 2))

        switchView = findViewById(R.id.s_u)
        if (switchView != null) {
            switchView!!.text = "Debug App Config"
        }

        val spStore = ConfigStore.Companion


        // The switch always opens unchecked, and its listener is attached only afterwards, so this
        // programmatic change never reaches CheckedChangeListener.
        if (switchView != null) {
            spStore.k(this)
            switchView!!.isChecked = false
        }

        switchView?.setOnCheckedChangeListener(CheckedChangeListener(this, 2))

        // TextUtils.isEmpty is true for both null and "", so either counts as nothing stored. This
        // also means the !! below only ever sees a non-null value.
        if (TextUtils.isEmpty(spStore.k(this).getAppConfig())) {
            putDefaults(config)
            spStore.k(this).setAppConfig(config.toString())
        } else {
            try {
                config = JSONObject(spStore.k(this).getAppConfig()!!)
            } catch (e: JSONException) {
                e.printStackTrace()
                resetConfig()
            }

        }
        showConfig()
    }

    /**
     * JSONObject.put replaces keys that already exist, so a reset restores the six default values
     * but keeps any other keys already in config.
     */
    fun resetConfig() {
        putDefaults(config)
        ConfigStore.Companion.k(this).setAppConfig(config.toString())
        showConfig()
    }

    /**
     * The editor is looked up again on every call, so this works even before initData has run. The
     * JSON text goes through StringUtils2.replace with "," and ",\n\n" before display.
     */
    fun showConfig() {
        configEditor = findViewById(R.id.et)
        if (configEditor != null) {
            configEditor!!.setText(StringUtils2.replace(config.toString(), ",", ",\n\n"))
        }
    }

    companion object {
        const val DEFAULT_MODE: Int = 0

        /**
         * Every default is stored as the string "0", not a number, so toString shows it quoted,
         * e.g. "subscribed":"0".
         */
        fun putDefaults(config: JSONObject) {
            config.put("upgrade_main", "0")
            config.put("upgrade_setting", "0")
            config.put("subscribed", "0")
            config.put("test_full_ad_add_show", "0")
            config.put("test_timer", "0")
            config.put("test_iap_comp", "0")
        }
    }
}
