/*
 * After 300 ms, sets the inner boost and virtualizer views to the saved ratio and height, skipping
 * if the activity is gone or either view is null.
 */
package app.equalizer

import androidx.fragment.app.FragmentActivity
import app.settings.AppSettings
import kotlinx.coroutines.delay

/**
 * Syncs the inner boost and virtualizer KnobNeedleViews.
 */
suspend fun knobSyncCoroutine(
    owner: EqualizerFragment,
    activity: FragmentActivity,
) {
    delay(300)
    if (activity.isFinishing || activity.isDestroyed) return
    if (owner.innerBoost == null || owner.innerVirtualizer == null) return
    val settings = AppSettings.get(activity)
    owner.innerBoost.setProgress(settings.getRatio())
    owner.innerVirtualizer.setProgress(settings.getHeight())
}
