/*
 * After 100 ms, refreshes the equalizer if stage is at least 7 and the activity is still alive.
 */
package app.equalizer

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.delay

suspend fun delayedRefreshCoroutine(
    owner: EqualizerFragment,
    activity: FragmentActivity,
) {
    delay(100)
    if (owner.stage < 7) return
    if (activity.isFinishing || activity.isDestroyed) return
    owner.refreshEqualizer()
}
