package app.setting.handlers

import androidx.lifecycle.S_2
import kotlinx.coroutines.CoroutineScope
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

class CollectFlowCoroutine(
    val fragment: SettingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val c = fragment
        val block = ObserveSettingsCoroutine(c)
        S_2.h(c, block)
    }
}
