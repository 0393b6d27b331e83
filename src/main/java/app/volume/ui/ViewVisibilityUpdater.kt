package app.volume.ui

import android.view.View
import app.cache.SettingsCache
import app.component.ComponentHolder
import app.config.ConfigProvider
import app.permission.PermissionHelper
import app.remote.RemoteSettings
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class ViewVisibilityUpdater(
    val activity: MainActivity,
    val availability: Boolean,
    val hasUpdate: Boolean,
    val hasRating: Boolean,
    val hasFeature: Boolean,
    val hasPromo: Boolean
) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        val provider = ConfigProvider.getInstance()
        provider.ensureActive()
        val remoteAvailability = ((provider.component as ComponentHolder).instance as RemoteSettings).getFlags().second as Boolean?
        if (SettingsCache.dotEnabled == null) {
            SettingsCache.dotEnabled = PermissionHelper.getInstance(activity).getBoolean("key_setting_dot", false)
        }
        val dotFlag = SettingsCache.dotEnabled!!
        val showDot = show && remoteAvailability!! && !dotFlag

        activity.overlayView?.visibility =
            if (!availability && !showDot && !hasUpdate && !hasRating && !hasFeature && !hasPromo) View.GONE else View.VISIBLE
    }
}
