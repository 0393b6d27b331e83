package app.volume.ui

import app.sequence.SwitchFunction
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.debounce

class LaunchCoroutine(val owner: FloatingBallManager) {

    @OptIn(FlowPreview::class)
    suspend fun run() {
        val events = owner.volumeEvents
        val selector = SwitchFunction(2)
        // Runs the block in a scope tied to the caller's continuation
        coroutineScope {
            events.debounce { selector(it) as Long }.collect { owner.refreshBoosterVolume() }
        }
    }
}
