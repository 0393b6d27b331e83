package updater

import android.app.Activity
import app.update.UpdateManager
import app.upgrade.PromptController
import config.AdConfig2
import lanrilor.sound.loud.speaker.booster.main.MainActivity

/**
 * The main screen's in-app update: [controller] holds its update manager and shows the update
 * prompt on [activity]; [callback] (MainActivityHandler 3) is told when the start check is done.
 */
class UpgradeHelper(
    @JvmField val activity: MainActivity,
    @JvmField val host: Activity,
    @JvmField val callback: (Any?) -> Unit,
) {
    @JvmField
    val controller = PromptController(UpdateManager(), this)

    // The prompt's own check runs on the same controller
    val dialogController: PromptController get() = controller

    // What the settings row and the prompt chain cast to the controller type
    val updateManager: Any get() = controller

    init {
        // The install-state listener reaches the controller and the screen through this holder
        controller.getManager().uiHost = AdConfig2(0, controller, activity, false)
    }
}
