/*
 * Applies a widget or notification action string to MainActivity's fragments. Mode 0 takes the
 * booster path, which maps each recognised action to a pair of levels for the booster fragment and
 * then hands the action to the music controller. Any other mode takes the volume path, which moves
 * the stored volume in steps of 10 between 0 and 100, prompts at the limits, and may toggle boost
 * on the home fragment. Actions are compared in order, and the first match wins.
 */
package app.volume.ui

import analytics.Analytics
import app.prompt.PromptManager
import app.settings.AppSettings
import com.bumptech.glide.d_2
import kotlin.jvm.internal.Ref
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class WidgetActionRunnable(val activity: MainActivity, val action: String, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> booster(action, activity)
            else -> volume(action, activity)
        }
    }

    /**
     * Logging is skipped without notice when the application reference is null.
     */
    private fun logWidgetAction(event: String) {
        val app = android.support.v4.media.session.p_2.e
        if (app != null) {
            Analytics.logEvent(app, "Widget", "action", event)
        }
    }

    private fun volume(action: String, activity: MainActivity) {
        // The two fragments are checked on their own, so the home fragment step runs even when the
        // booster fragment or its host is missing.
        val fragment = activity.boosterFragment
        if (fragment != null) {
            val host = fragment.activity
            if (host != null) {
                if (action == d_2.n("", "")) {
                    val currentVolume = AppSettings.getInstance(host).getTileSize()
                    // A stored volume at or below 0 jumps to 10, and any positive value drops to
                    // 0. For example, -5 counts as 0 and becomes 10, while 40 becomes 0.
                    if ((if (currentVolume < 0f) 0f else currentVolume) == 0f) {
                        logWidgetAction(d_2.n("", ""))
                        fragment.setVolumeWithAnimation(10f, SettingsAction(fragment, 0))
                    } else {
                        logWidgetAction(d_2.n("", ""))
                        fragment.setVolumeWithAnimation(0f, SettingsAction(fragment, 1))
                    }
                } else if (action == d_2.n("", "")) {
                    logWidgetAction(d_2.n("", ""))
                    val currentVolume = AppSettings.getInstance(host).getTileSize()
                    // At exactly 100 the volume is not changed; a prompt is shown instead, and
                    // which one depends on whether the seek bar already reads 100.
                    if (currentVolume == 100f) {
                        if (fragment.sbVolumeProgress.progress >= 100) {
                            PromptManager.requestPrompt(host, 5, MaxVolumeCallback(host, 0))
                        } else {
                            PromptManager.requestPrompt(host, 5, DialogToggleCallback(0, fragment, host))
                        }
                    } else if (currentVolume + 10f >= 100f) {
                        fragment.setVolumeWithAnimation(100f, SettingsAction(fragment, 2))
                    } else {
                        // Step up by 10 from the current volume, treating negative values as 0
                        val newVol = Ref.FloatRef()
                        newVol.element = currentVolume
                        if (currentVolume < 0f) {
                            newVol.element = 0f
                        }
                        fragment.setVolumeWithAnimation(newVol.element + 10f, ActionDispatcher(0, fragment, newVol))
                    }
                } else if (action == d_2.n("", "")) {
                    logWidgetAction(d_2.n("", ""))
                    val currentVolume = AppSettings.getInstance(host).getTileSize()
                    // At 0 or below the volume is not changed, and a prompt is shown only while
                    // the seek bar still shows progress above 0.
                    if (currentVolume <= 0f) {
                        if (fragment.sbVolumeProgress.progress > 0) {
                            PromptManager.requestPrompt(host, 11, DialogToggleCallback(1, fragment, host))
                        }
                    } else {
                        val newVolume = currentVolume - 10f
                        // For example, 5 would give -5, so 0 is set, while 50 gives 40.
                        if (newVolume <= 0f) {
                            fragment.setVolumeWithAnimation(0f, SettingsAction(fragment, 3))
                        } else {
                            fragment.setVolumeWithAnimation(newVolume, SettingsAction(fragment, 4))
                        }
                    }
                }
            }
        }

        val homeFragment = activity.homeFragment
        if (homeFragment != null && homeFragment.context != null) {
            if (action == d_2.n("", "")) {
                // The message is chosen from the toggle's selection before toggleBoost runs: an
                // unselected toggle shows the just-boost text, and a selected one shows the
                // no-boost text.
                if (!homeFragment.toggleView.isSelected) {
                    logWidgetAction(d_2.n("", ""))
                    val message = homeFragment.getString(R.string.booster_widget_just_boost)
                    homeFragment.showMessage(message)
                } else {
                    logWidgetAction(d_2.n("", ""))
                    val message = homeFragment.getString(R.string.booster_widget_no_boost)
                    homeFragment.showMessage(message)
                }
                homeFragment.toggleBoost()
            }
        }
    }

    private fun booster(action: String, activity: MainActivity) {
        val boosterFragment = activity.boosterFragment
        if (boosterFragment != null) {
            val currentBoosterStream = boosterFragment.activity
            if (currentBoosterStream != null) {
                // Each recognised action maps to two levels for logNotificationAction: 0 and 0, 30
                // and 0, 60 and 0, 100 and 0, then 100 with 25, 50, 75 or 100. The last level is
                // reached by either of two action strings, and an unrecognised action passes
                // nothing.
                if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 0f, 0f)
                } else if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 30f, 0f)
                } else if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 60f, 0f)
                } else if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 100f, 0f)
                } else if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 100f, 25f)
                } else if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 100f, 50f)
                } else if (action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 100f, 75f)
                } else if (action == d_2.n("", "") || action == d_2.n("", "")) {
                    boosterFragment.logNotificationAction(currentBoosterStream, action, 100f, 100f)
                }
            }
        }
        // This runs for every action, recognised or not, and also when the booster fragment or its
        // activity is missing.
        activity.musicControllerFragment?.handleAction(action, true)
    }
}
