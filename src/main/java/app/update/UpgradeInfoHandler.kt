package app.update

import callback.UpgradeListener
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * The fetched update info of a check, by [kind]: 1 = UpdateManager.checkForUpdate: the info is kept
 * on the [manager] and the [listener] is told whether an update is there to start.
 */
class UpgradeInfoHandler(
    private val kind: Int,
    private val manager: UpdateManager,
    private val listener: UpgradeListener?,
) : UpdateInfoCallback {
    override fun onUpdateInfo(info: AppUpdateInfo?) {
        if (kind != 1) return
        if (info != null) manager.updateInfo = info
        // An update that already finished downloading waits to be installed
        if (info != null && info.installStatus() == 11) manager.completeListener?.onUpdateInfo(info)
        listener?.onResult(info != null && manager.isUpdateAvailable())
    }
}
