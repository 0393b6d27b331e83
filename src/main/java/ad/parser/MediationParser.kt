package ad.parser

import android.app.Activity
import app.upgrade.PromptController

/** The update prompt's host on a screen: the [activity] it prompts on and its controller ([instance]). */
class MediationParser(@JvmField val activity: Activity) {
    val instance: Any by lazy { PromptController(this).also { it.hostActivity = activity } }
}
