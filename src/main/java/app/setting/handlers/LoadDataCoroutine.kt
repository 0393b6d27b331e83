package app.setting.handlers

import collectors.FragmentCollector
import kotlinx.coroutines.CoroutineScope
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

class LoadDataCoroutine(
    val fragment: SettingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val b = fragment
        val d = b.helper.value?.ballClosed ?: return
        val a2 = FragmentCollector(b, 3)
        // the flow never completes, so this call does not return
        d.collect(a2)
    }
}
