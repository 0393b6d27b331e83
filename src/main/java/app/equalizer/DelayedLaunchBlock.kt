/*
 * Waits 600 ms, cancels any running volumeJob, then starts appResetCoroutine on the process
 * lifecycle scope with the IO dispatcher and keeps that job in volumeJob.
 */
package app.equalizer

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun AudioVolumeManager.delayedLaunchBlock() {
    delay(600)
    volumeJob?.cancel(null)

    volumeJob = ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { appResetCoroutine(this@delayedLaunchBlock) }
}
