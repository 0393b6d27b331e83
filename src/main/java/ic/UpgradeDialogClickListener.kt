package ic

import ad.parser.MediationParser
import android.app.Activity
import android.view.View
import app.config.ExperimentConfig
import app.update.UpdateHostWrapper
import app.update.UpdateManager
import app.upgrade.UpgradeDialog

/** Debug button: shows the update prompt in look [variant] of group [group] ("A" or "B"). */
open class UpgradeDialogClickListener @JvmOverloads constructor(
    private val activity: Activity,
    private val variant: Int,
    private val group: String = "A",
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.isFinishing || activity.isDestroyed) return
        val host = MediationParser(activity).instance as UpdateHostWrapper
        UpgradeDialog(activity, UpdateManager(), ExperimentConfig(group), variant, null, host).show()
    }
}
