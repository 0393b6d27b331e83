package app.config

import android.app.Activity
import app.update.UpdateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Once per session of the main screen (UpdateHostWrapper.versionJob): the update of [versionCode] is
 * being offered, so the prompt's count and the launch it came at are stored (they space the next
 * offers, PromptController.shouldShowRating). [cont] is the caller's continuation slot (unused).
 */
class ShowUpgradeCoroutine(
    private val activity: Activity,
    private val versionCode: Int,
    @Suppress("UNUSED_PARAMETER") cont: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (versionCode <= 0) return
        withContext(Dispatchers.IO) {
            UpdateStore.getInstance(activity).recordPrompt()
        }
    }
}
