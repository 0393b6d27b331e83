/*
 * After 300 ms, sets up the equalizer again, reloads band levels and pushes them to the band
 * adapter, unless the activity is gone or eqDataMg is null.
 */
package app.equalizer

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.delay

suspend fun eqListRefreshCoroutine(
    owner: EqualizerFragment,
    activity: FragmentActivity,
) {
    delay(300)
    if (activity.isFinishing || activity.isDestroyed) return
    if (owner.eqDataMg == null) return
    owner.setupEqualizer(activity)
    owner.currBandLevels = owner.eqDataMg.loadModels(activity)
    val adapter = owner.bandAdapter
    if (adapter != null) {
        adapter.updateValues(owner.currBandLevels, owner.rcvEqAdjust)
    }
}
