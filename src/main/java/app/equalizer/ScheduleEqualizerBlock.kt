/*
 * On each eventBus emission it runs delayedLaunchBlock; collectLatest cancels a pending 600 ms
 * wait when a newer event arrives.
 */
package app.equalizer

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AudioVolumeManager.scheduleEqualizerBlock() {
    eventBus.collectLatest {
        delayedLaunchBlock()
    }
}
