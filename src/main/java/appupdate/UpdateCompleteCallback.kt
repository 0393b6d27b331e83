package appupdate

import app.tasks.SwitchTask
import app.update.UpdateInfoCallback
import app.upgrade.PromptController
import com.google.android.play.core.appupdate.AppUpdateInfo
import lanrilor.sound.loud.speaker.booster.main.MainActivity

/**
 * A check found an update that finished downloading (install status 11): the update prompt is
 * shown on the controller's screen so the user can install it (as InstallStatusListener does).
 */
class UpdateCompleteCallback(private val controller: PromptController) : UpdateInfoCallback {
    override fun onUpdateInfo(info: AppUpdateInfo?) {
        if (info == null || info.installStatus() != 11) return
        val activity = controller.activity as? MainActivity ?: return
        controller.handler.postDelayed(SwitchTask(5, activity, controller), 200L)
    }
}
