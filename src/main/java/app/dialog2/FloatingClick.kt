/*
 * Dispatches the booster dialog's button clicks by kind. Kind 0 only dismisses. Kinds 1 and 2 step
 * the stored level down or up by 10 and push it to the dialog, to the floating ball when one
 * exists, and to the dialog's display. Kind 3 and every other kind mark the dialog handled,
 * dismiss it and route to a main-activity page. Every kind except 0 logs a Floating event whose
 * suffix depends on whether ActivityTracker reports a non-zero count.
 */
package app.dialog2

import activitytracker.ActivityTracker
import analytics.Analytics
import android.view.View
import app.volume.ui.FloatingBallManager
import app.settings.AppSettings

class FloatingClick(
    @JvmField val kind: Int,
    @JvmField val dialog: BoosterVolumeDialog,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val helper = ActivityTracker.getInstance()
        val dialog = dialog

        when (kind) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                // The suffix branches on ActivityTracker's count being zero or not; each logging
                // kind repeats this pattern.
                val mode = if (helper.count != 0) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "")
                }
                val eventValue = com.bumptech.glide.d_2.n("", "") + mode
                val application = android.support.v4.media.session.p_2.e
                if (application != null) {
                    Analytics.logEvent(application, "Floating", "action", eventValue)
                }
                val store = AppSettings
                val level = store.get(dialog.getContext()).getTileSize()
                // Steps down by 10 with a floor of 0: a level of 35 gives 25, while 8 or 10 gives
                // 0.
                val appVolume = if (level <= 10.0f) 0.0f else level - 10.0f
                // Lowering is applied directly, without the tryOpenMainActivity check that raising
                // goes through.
                BoosterVolumeDialog.applyVolume(appVolume)
                BoosterVolumeDialog.updateWithDefaults(dialog, 0.0f, appVolume, 5)
                val appContext = dialog.getContext().getApplicationContext()
                // The ball is refreshed only when getIfCreated returns a manager.
                val ballManager = FloatingBallManager.getIfCreated(appContext)
                if (ballManager != null) {
                    ballManager.refreshBoosterVolume(maxBooster = appVolume)
                }
                BoosterVolumeDialog.refreshBoosterVolume(dialog, appVolume)
            }

            2 -> {
                val mode = if (helper.count != 0) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "")
                }
                val eventValue = com.bumptech.glide.d_2.n("", "") + mode
                val application = android.support.v4.media.session.p_2.e
                if (application != null) {
                    Analytics.logEvent(application, "Floating", "action", eventValue)
                }
                val store = AppSettings
                val level = store.get(dialog.getContext()).getTileSize()
                // Steps up by 10, jumping to 100 once the level reaches 90: 85 gives 95, while 90
                // or 92 gives 100.
                val appVolume = if (level >= 90.0f) 100.0f else level + 10.0f
                // When tryOpenMainActivity returns true, none of the volume updates below run for
                // this click.
                if (!dialog.tryOpenMainActivity(store.get(dialog.getContext()).getScaleFactor(), appVolume)) {
                    BoosterVolumeDialog.applyVolume(appVolume)
                    BoosterVolumeDialog.updateWithDefaults(dialog, 0.0f, appVolume, 5)
                    val appContext = dialog.getContext().getApplicationContext()
                    val ballManager = FloatingBallManager.getIfCreated(appContext)
                    if (ballManager != null) {
                        ballManager.refreshBoosterVolume(maxBooster = appVolume)
                    }
                    BoosterVolumeDialog.refreshBoosterVolume(dialog, appVolume)
                }
            }

            3 -> {
                // handled is set before dismiss(), so it already reads true while the dismissal
                // runs.
                dialog.handled = true
                dialog.dismiss()
                // An existing main activity is navigated in place. Otherwise startMainActivity is
                // called with a page string and null for its other two arguments.
                val activity = BoosterVolumeDialog.findMainActivity()
                if (activity != null) {
                    val page = com.bumptech.glide.d_2.n("", "")
                    activity.navigateTo(page, null)
                } else {
                    dialog.startMainActivity(com.bumptech.glide.d_2.n("", ""), null, null)
                }
                val mode = if (helper.count != 0) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "")
                }
                val eventValue = com.bumptech.glide.d_2.n("", "") + mode
                val application = android.support.v4.media.session.p_2.e
                if (application != null) {
                    Analytics.logEvent(application, "Floating", "action", eventValue)
                }
            }

            else -> {
                // Same steps as kind 3, in the same order.
                dialog.handled = true
                dialog.dismiss()
                val activity = BoosterVolumeDialog.findMainActivity()
                if (activity != null) {
                    val page = com.bumptech.glide.d_2.n("", "")
                    activity.navigateTo(page, null)
                } else {
                    dialog.startMainActivity(com.bumptech.glide.d_2.n("", ""), null, null)
                }
                val mode = if (helper.count != 0) {
                    com.bumptech.glide.d_2.n("", "")
                } else {
                    com.bumptech.glide.d_2.n("", "")
                }
                val eventValue = com.bumptech.glide.d_2.n("", "") + mode
                val application = android.support.v4.media.session.p_2.e
                if (application != null) {
                    Analytics.logEvent(application, "Floating", "action", eventValue)
                }
            }
        }
    }
}
