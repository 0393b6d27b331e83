package app.analytics

import app.upgrade.PromptState

/**
 * Outcome of a prompt, by [kind]: 15 = the main screen's update prompt (StartUpgradeCoroutine):
 * shown, its time is kept; not shown, it waits for the next resume (PromptState).
 */
class ResultCallback(private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        when (kind) {
            15 -> if (shown) {
                PromptState.promptShownAt = System.currentTimeMillis()
            } else {
                PromptState.promptPending = true
            }
            else -> throw IllegalStateException("ResultCallback kind $kind")
        }
    }
}
