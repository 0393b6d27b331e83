package collectors

import app.settings.AppSettings
import kotlinx.coroutines.flow.FlowCollector
import lanrilor.sound.loud.speaker.booster.setting.SettingFragment

/** Flow collectors of fragments; kind 3: the floating ball was closed, so the quick-boost switch follows its saved setting. */
class FragmentCollector(val target: Any, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 3) {
            val fragment = target as SettingFragment
            val ctx = fragment.activity ?: return
            fragment.swQuickBoost.isSelected = AppSettings.getInstance(ctx).getLockEnabled()
        }
    }
}
