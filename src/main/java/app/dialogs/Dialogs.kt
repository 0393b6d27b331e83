package app.dialogs

import android.app.Activity
import app.dialog2.KeepLiveCallback
import app.dialog2.PermissionDialog
import app.settings.AppSettings

object Dialogs {
    /**
     * The keep-alive (battery optimisation) dialog; [fromBooster] when a boost asked for it, else
     * it is the start's prompt, which counts towards the start's limit of 3.
     */
    @JvmStatic
    fun createBatteryDialog(activity: Activity, fromBooster: Boolean, callback: KeepLiveCallback): PermissionDialog {
        if (!fromBooster) AppSettings.getInstance(activity).addKeepAlivePromptCount()
        val dialog = PermissionDialog(activity, callback)
        dialog.prepare()
        return dialog
    }
}
