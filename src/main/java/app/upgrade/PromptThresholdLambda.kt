/*
 * Suspend block that reads the update threshold from the parser's PromptController. It runs
 * ThresholdCheck with that threshold as text on the IO dispatcher, then passes the result to the
 * visibility callback back on the caller's context.
 */
package app.upgrade

import ad.parser.MediationParser
import app.config.ThresholdCheck
import app.volume.ui.ViewVisibilityUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lanrilor.sound.loud.speaker.booster.main.MainActivity

internal class PromptThresholdLambda(
    private val host: MediationParser,
    private val callback: ViewVisibilityUpdater,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = (host.instance as PromptController).getManager().info
        // Missing update info gives threshold 0, which is sent as "0".
        val threshold = state?.threshold ?: 0
        val activity = host.activity as MainActivity
        val message = threshold.toString()
        val result = withContext(
            Dispatchers.IO,
            ThresholdCheck(activity, message),
        )
        callback.invoke(result)
    }
}
