/*
 * Syncs the volume fragment with stored settings, and does nothing while the fragment has no
 * context. A non-zero kind applies lastValue to the system, while kind 0 restores the fragment's
 * current volume and reverts the boost to the saved tile size.
 */
package app.volume.ui

import app.settings.AppSettings
import engine.BoostEngine as ProgressController
import functions.Action

class VolumeSyncAction(
    private val fragment: VolumeFragment,
    private val lastValue: Float,
    private val kind: Int
) : Action {
    override fun invoke() {
        if (kind != 0) {
            fragment.context?.let { cxt ->
                fragment.applyVolumeToSystem(cxt, lastValue)
            }
        } else {
            fragment.context?.let { ctx ->
                fragment.audioManagerUtil.setVolume(fragment.currentSystemVolume)

                val lastTileSize = AppSettings.getSettings(ctx).getTileSize()
                // Floats are compared exactly, and only a saved size that differs from lastValue
                // is pushed to the engine and the floating ball.
                if (lastTileSize != lastValue) {
                    ProgressController.getInstance().setProgress(lastTileSize)
                    val ball = FloatingBallManager.getInstance(ctx.applicationContext)
                    if (ball != null) {
                        ball.refreshBoosterVolume(maxBooster = lastTileSize)
                    }
                }
            }
        }
    }
}
