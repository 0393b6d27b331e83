package appupdate

import androidx.lifecycle.lifecycleScope
import app.config.ThresholdCheck
import app.upgrade.PromptController
import callback.UpgradeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import updater.UpgradeHelper

/**
 * Result of an update check of the main screen, by [kind]:
 * 22 = the check at start ([owner] the controller, [target] the MainActivity): the helper's callback
 * goes on with the start prompts; 20 = the badge check on resume ([owner] the UpgradeHelper,
 * [target] a `(Boolean) -> Unit`): told whether the update's badge should show.
 */
class UpdateCheckCallback(private val kind: Int, private val owner: Any, private val target: Any) : UpgradeListener {
    override fun onResult(granted: Boolean) {
        when (kind) {
            22 -> {
                val activity = target as MainActivity
                if (activity.isFinishing || activity.isDestroyed) return
                (owner as PromptController).upgradeHelper.callback(true)
            }
            20 -> {
                val helper = owner as UpgradeHelper
                @Suppress("UNCHECKED_CAST")
                val onBadge = target as (Boolean) -> Unit
                if (!granted) {
                    onBadge(false)
                    return
                }
                // The badge shows once per staleness of the update (as PromptThresholdLambda)
                val threshold = helper.controller.getManager().info?.threshold ?: 0
                val activity = helper.activity
                activity.lifecycleScope.launch {
                    onBadge(withContext(Dispatchers.IO, ThresholdCheck(activity, threshold.toString())))
                }
            }
            else -> throw IllegalStateException("UpdateCheckCallback kind $kind")
        }
    }
}
