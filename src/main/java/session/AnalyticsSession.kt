package session

import android.app.Activity
import android.content.Context
import android.util.Log
import app.di.LazyHolder
import app.service.ServiceRegistry
import config.ConfigStore
import org.json.JSONObject

/**
 * The update service of the app, one per process: the Application hands it its context and
 * container at start; the update prompt, the splash and the main screen read its switches and
 * services. Callers also name it sdk.SdkManager, app.manager.AppManager, upgrade.UpgradeManager.
 */
class AnalyticsSession private constructor() {
    @JvmField
    var context: Context? = null

    @JvmField
    var container: Any? = null

    @JvmField
    @Volatile
    var initialized = false

    // Set while toasts of the update flow must not show
    @JvmField
    var toastsSuppressed = false

    // The user tapped "update" in the prompt during this process
    @JvmField
    var upgradeClicked = false

    /** The upgrade switches of the app config (upgrade_main, upgrade_setting). */
    val configHolder = ConfigHolder()

    /** Services built on first use: the prompt's callbacks. */
    val holder = LazyHolder { ServiceRegistry(requireContext()) }

    /** The handler told when the app runs a newer version than the one the user updated from. */
    val component: Lazy<UpgradeComponent> = lazy { UpgradeComponent() }

    fun checkReady() {
        check(initialized) { "AnalyticsSession used before the Application set it up" }
    }

    fun ensureLoaded() = checkReady()

    fun ensureInitialized() = checkReady()

    private fun requireContext(): Context {
        checkReady()
        return context!!
    }

    class UpgradeConfig(
        // first: upgrade entrance on the main screen, second: in the settings
        @JvmField val upgradeOpenSetting: Pair<Boolean, Boolean>,
    )

    inner class ConfigHolder {
        /** Read afresh from the app config each time, so the debug screen's edits apply. */
        val value: UpgradeConfig
            get() {
                val json = try {
                    JSONObject(ConfigStore.k(requireContext()).getConfigJson().ifEmpty { "{}" })
                } catch (e: Exception) {
                    JSONObject()
                }
                return UpgradeConfig(
                    Pair(json.optString("upgrade_main") == "1", json.optString("upgrade_setting") == "1")
                )
            }

        val config: UpgradeConfig get() = value
    }

    inner class UpgradeComponent {
        fun getUpgradeHandler(): UpgradeHandler = UpgradeHandler()
    }

    inner class UpgradeHandler {
        /** The update the user started has been installed: the flow is over. */
        fun onUpgraded(activity: Activity) {
            upgradeClicked = false
            Log.i("AnalyticsSession", "upgraded, now running in ${activity.javaClass.simpleName}")
        }
    }

    companion object {
        @Volatile
        private var instance: AnalyticsSession? = null

        @JvmStatic
        fun getInstance(): AnalyticsSession =
            instance ?: synchronized(this) { instance ?: AnalyticsSession().also { instance = it } }
    }
}
