package app.volume.ui

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.launch

fun VolumeFragment.GameDialogCoroutine() {
    // The volume-event collector runs only while the fragment is at least STARTED.
    lifecycleScope.launch {
        whenStarted {
            WindowFlowCollector(this@GameDialogCoroutine).run()
        }
    }
}
