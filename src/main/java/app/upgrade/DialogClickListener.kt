/*
 * Handles the two buttons of UpgradeDialog. Op 0 (the later footer) tells the controller the
 * dialog closed, logs an Update analytics event and dismisses. Any other op (the upgrade button)
 * marks the click in the session, hands the dialog's model to its update host, notifies the
 * controller and callbacks, then dismisses.
 */
package app.upgrade

import android.support.v4.media.session.p_2
import android.view.View
import analytics.Analytics
import session.AnalyticsSession as AppManager

/** Two-state OnClickListener; state picked at construction. */
internal class DialogClickListener(
    private val host: UpgradeDialog,
    private val op: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (op) {
            0 -> {
                host.controller?.onClose()
                UpgradeDialog.getCallbackHolder()
                val action = com.bumptech.glide.d_2.n("", "")
                p_2.e?.let { Analytics.logEvent(it, "Update", "action", action) }
                host.dismiss()
            }
            else -> {
                AppManager.getInstance().upgradeClicked = true
                // This must be set before onUpdateInfo so the host sees the group state when it
                // resolves a mode.
                host.model?.isGroupEmpty = host.abGroup == ""
                host.upgradeCheck.onUpdateInfo(host.launchActivity, host.model)
                host.controller?.onUpgrade()
                UpgradeDialog.getCallbackHolder().onPositive()
                host.dismiss()
            }
        }
    }
}
