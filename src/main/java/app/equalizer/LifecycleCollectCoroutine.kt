package app.equalizer

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun lifecycleCollectCoroutine(owner: EqualizerFragment) {
    // The two spectrum collectors of StartJobsCoroutine; the page runs this while it is started.
    coroutineScope {
        launch { enableStateCollector(owner) }
        launch { levelCollector(owner) }
    }
}
