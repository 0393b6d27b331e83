package app.equalizer

import app.audio2.AdType
import app.audio2.VolumeHelper
import app.widget.theme.WidgetThemeHolder
import kotlinx.coroutines.delay
import ads.AdChoicesParser
import analytics.Analytics

suspend fun appResetCoroutine(manager: AudioVolumeManager) {
    // Any exception stops the remaining steps and is swallowed.
    runCatching {
        AudioVolumeManager.checkVolumeChange(manager)
        val themeHolder = WidgetThemeHolder.getInstance()
        if (!themeHolder.releasing) {
            // releasing stays true during close, so an overlapping reset skips this block.
            themeHolder.releasing = true
            themeHolder.client?.close()
            themeHolder.client = null
            themeHolder.releasing = false
        }
        Analytics.getInstance().reset()
        AdChoicesParser.getRegistry().shutdown()
        // Settings are resynced and the volume notice sent 800 ms after shutdown.
        delay(800)
        AudioVolumeManager.syncSettings(manager, manager.app)
        VolumeHelper.notifyChange(AdType.SYSTEM_VOLUME)
    }
}
