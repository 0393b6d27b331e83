package app.config

import androidx.lifecycle.Lifecycle
import app.prompt.PromptManager
import app.update.UpdateHostWrapper
import kotlinx.coroutines.CoroutineScope
import lanrilor.sound.loud.speaker.booster.main.MainActivity

/**
 * The prompt chain's update step (MainActivityHandler 8): while [activity] is resumed the update
 * prompt of [host] is shown, closing it goes on with the chain. [result] and [next] are told
 * whether it showed. [versionCode] is the offered update's; [cont] the continuation slot (unused).
 */
class StartUpgradeCoroutine(
    private val host: UpdateHostWrapper,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") versionCode: Int,
    private val result: (Boolean) -> Unit,
    private val next: (Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") cont: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val shown = !activity.isFinishing && !activity.isDestroyed &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (shown) host.getDialogHelper().show(activity, PromptManager.dismissListener)
        result(shown)
        next(shown)
    }
}
