package callbacks

import app.upgrade.PromptController
import callback.UpdateUiListener
import lanrilor.sound.loud.speaker.booster.main.MainActivity

/**
 * The user left Play's update screen without updating. Kind 6 = the main screen: the settings row
 * may ask for the update again; with [closeOnCancel] (a required update) the screen closes.
 */
class UpgradeEventHandler(
    private val kind: Int,
    private val controller: PromptController,
    private val activity: MainActivity,
    private val closeOnCancel: Boolean,
) : UpdateUiListener {
    override fun onUpdateCanceled() {
        when (kind) {
            6 -> {
                controller.getManager().upgradeRequested = false
                if (closeOnCancel && !activity.isFinishing) activity.finish()
            }
            else -> throw IllegalStateException("UpgradeEventHandler kind $kind")
        }
    }
}
