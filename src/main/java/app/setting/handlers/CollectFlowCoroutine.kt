/*
 * Suspends until the fragment is destroyed, running ObserveSettingsCoroutine each time the
 * fragment reaches STARTED and cancelling it when it drops below STARTED.
 */
package app.setting.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

class CollectFlowCoroutine(
    val fragment: SettingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val c = fragment
        val block = ObserveSettingsCoroutine(c)
        c.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
