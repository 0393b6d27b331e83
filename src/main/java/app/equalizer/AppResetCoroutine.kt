/*
 * Resets audio state: syncs volume, releases the engine's client, resets analytics and consent,
 * then after 800 ms reapplies saved settings and refreshes the notification.
 */
package app.equalizer

import app.audio2.AdType
import app.audio2.VolumeHelper
import engine.BoostEngine
import kotlinx.coroutines.delay
import app.consent.ConsentDialogs
import analytics.Analytics

suspend fun appResetCoroutine(manager: AudioVolumeManager) {
    // Any exception is swallowed here, so a failing step silently skips every step after it.
    runCatching {
        AudioVolumeManager.syncVolume(manager)
        val themeHolder = BoostEngine.current
        if (!themeHolder.releasing) {
            themeHolder.releasing = true
            themeHolder.client?.release()
            themeHolder.client = null
            themeHolder.releasing = false
        }
        Analytics.getInstance().reset()
        ConsentDialogs.getController().release()
        delay(800)
        AudioVolumeManager.applySavedSettings(manager, manager.app)
        VolumeHelper.updateNotification(AdType.SYSTEM_VOLUME)
    }
}
