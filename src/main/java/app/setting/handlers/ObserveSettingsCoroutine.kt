package app.setting.handlers

import kotlinx.coroutines.CoroutineScope
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

/** While the settings page is started, follows the floating ball's events (LoadDataCoroutine). */
class ObserveSettingsCoroutine(val fragment: SettingFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        LoadDataCoroutine(fragment).invoke(p1)
    }
}
