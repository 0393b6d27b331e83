package app.update

import android.content.Context
import app.permission.PrefsStore
import install.InstallInfoStore

/**
 * What the update prompt remembers across launches: how often it was shown, the launch it was last
 * shown at, the interval in launches between prompts, whether the update is forced, and the user
 * count the prompt displays. Set up by the Application ([registry].init).
 */
class UpdateStore private constructor(@JvmField val context: Context) {
    // Read lazily by the prompt from "pi_lmdsooat"
    @JvmField
    var lastPromptLaunch: Int? = null

    // Read lazily by the prompt from "pi_udsmu"
    @JvmField
    var userCount: Int? = null

    private val prefs get() = PrefsStore.getInstance(context)

    fun getPromptCount(): Int = prefs.getInt(KEY_PROMPT_COUNT, 0)

    fun isForced(): Boolean = prefs.getBoolean(KEY_FORCED, false)

    fun getInterval(): Int = prefs.getInt(KEY_INTERVAL, DEFAULT_INTERVAL)

    /** Launches of the app so far (the install record). */
    fun getLaunchCount(): Int = InstallInfoStore.getInstance().getRecord().count

    /** The prompt is offered at this launch: one more prompt, and the launch it came at. */
    fun recordPrompt() {
        val launch = getLaunchCount()
        lastPromptLaunch = launch
        prefs.putInt(getPromptCount() + 1, KEY_PROMPT_COUNT)
        prefs.putInt(launch, "pi_lmdsooat")
    }

    // Set when Play reports that installing the update failed (InstallStatusListener)
    var updateFailed = false

    fun saveUserCount(count: Int) {
        userCount = count
        prefs.putInt(count, "pi_udsmu")
    }

    object Registry {
        @Volatile
        internal var store: UpdateStore? = null

        fun init(context: Context) {
            if (store == null) synchronized(this) {
                if (store == null) store = UpdateStore(context.applicationContext)
            }
        }
    }

    companion object {
        private const val KEY_PROMPT_COUNT = "pi_upc"
        private const val KEY_FORCED = "pi_upf"
        private const val KEY_INTERVAL = "pi_upi"
        private const val DEFAULT_INTERVAL = 3

        @JvmField
        val registry = Registry

        @JvmStatic
        fun getInstance(context: Context): UpdateStore {
            Registry.init(context)
            return Registry.store!!
        }
    }
}
