package app.volume.ui

/**
 * A listener of the full-screen ad controller (AdDisplayTracker): owner is told about the ad as
 * its type says (0 DialogController, 1 ThemeSettingActivity, 2 SplashActivity).
 */
data class AdListenerEntry(val owner: Any, val type: Int)
