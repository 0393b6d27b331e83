/*
 * After 300 ms, copies the stored equalizer-enabled flag onto the tbEq toggle and refreshes the
 * toggle state.
 */
package app.equalizer

import androidx.fragment.app.FragmentActivity
import app.settings.AppSettings
import kotlinx.coroutines.delay

suspend fun eqToggleSyncCoroutine(
    owner: EqualizerFragment,
    activity: FragmentActivity,
) {
    delay(300)
    if (activity.isFinishing || activity.isDestroyed) return
    if (owner.eqDataMg == null || owner.tbEq == null) return
    val enabled = EqDataManager.isEnabled(activity)
    owner.tbEq.isSelected = enabled
    // When the equalizer is on, the sharing setting is cleared and the super bass state is
    // switched off.
    if (enabled && AppSettings.get(activity).getSharingEnabled()) {
        AppSettings.get(activity).setSharingEnabled(false)
        owner.applySuperBassState(activity, false)
    }
    owner.refreshToggleState(activity)
}
