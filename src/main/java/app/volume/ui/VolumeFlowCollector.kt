package app.volume.ui

import app.audio2.AdType
import app.audio2.VolumeHelper
import app.prompt.VolumeController
import app.runnable.DispatchRunnable
import app.settings.AppSettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * The booster page's flow collectors, by [kind]:
 * 2 = [AppViewModel.events]: the stream volume moved away from the stored level, the page re-reads it;
 * 3 = the system bar's rounded progress ([VolumeFragment.job]): STREAM_MUSIC follows it.
 */
class VolumeFlowCollector(
    private val owner: VolumeFragment,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            2 -> if (value == true) owner.onSystemVolumeChanged()
            3 -> applyBarProgress(value as Int)
        }
    }

    private fun applyBarProgress(progress: Int) {
        val activity = owner.activity ?: return
        val appContext = activity.applicationContext
        val level = VolumeController.lock.getVolumeInfo(appContext).findLevelIndex(progress.toFloat())
        // Set first, so the VOLUME_CHANGED broadcast this causes is not taken for a foreign change.
        owner.currentSystemVolume = level
        owner.audioManagerUtil.setVolume(level)
        owner.ivVolumeSystem.isSelected = level != 0
        // A zero level keeps the last audible one for the mute toggle.
        if (level != 0) {
            owner.lastSystemVolume = level
            owner.lastProgress = progress
        }
        AppSettings.getInstance(appContext).setScaleFactor(progress.toFloat())
        VolumeHelper.updateNotification(AdType.SYSTEM_VOLUME)
        FloatingBallManager.getIfCreated(appContext)?.refreshBoosterVolume()
        owner.logVolumeLevel(progress)
        // The grid's highlight follows once the drag has settled.
        owner.sbVolumeProgress.postDelayed(
            DispatchRunnable(owner, progress, activity, 1), owner.delayMillis
        )
    }
}
