/*
 * Decides whether MainActivity's overlay view is visible. It stays visible while any of the five
 * constructor flags, or the settings dot, applies, and is hidden only when none does. The dot
 * applies when the argument is true, the remote config enables it and the stored dot flag is
 * false.
 */
package app.volume.ui

import android.view.View
import settingsui.SettingsBadge as SettingsCache
import session.AnalyticsSession as ConfigProvider
import app.permission.PermissionHelper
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
        provider.ensureLoaded()
        val remoteAvailability: Boolean? = provider.configHolder.value.upgradeOpenSetting.second
        // The stored dot flag is read from preferences once and cached in SettingsCache.dotEnabled
        // for later calls.
        if (SettingsCache.dotEnabled == null) {
            SettingsCache.dotEnabled = PermissionHelper.getInstance(activity).getBoolean("key_setting_dot", false)
        }
        val dotFlag = SettingsCache.dotEnabled!!
        // Because && short-circuits, remoteAvailability is read only when show is true, and it
        // must be non-null then.
        val showDot = show && remoteAvailability!! && !dotFlag

        // For example, all five flags false and no dot gives GONE, while any single flag true
        // gives VISIBLE.
        activity.overlayView?.visibility =
            if (!availability && !showDot && !hasUpdate && !hasRating && !hasFeature && !hasPromo) View.GONE else View.VISIBLE
    }
}
