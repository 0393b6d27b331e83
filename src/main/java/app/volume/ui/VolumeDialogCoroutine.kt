package app.volume.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.launch

fun VolumeFragment.GameDialogCoroutine() {
    // observeVolumeEvents runs only while the fragment is at least STARTED.
    lifecycleScope.launch {
        whenStarted {
            observeVolumeEvents()
        }
    }
}
