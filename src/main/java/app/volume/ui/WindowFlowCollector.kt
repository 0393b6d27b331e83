package app.volume.ui

import app.flow.EventFlow

class WindowFlowCollector(val owner: VolumeFragment) {

    suspend fun run() {
        (owner.lazySecondary.value)?.let { switchFunction ->
            val events = switchFunction.events
            if (events != null) {
                EventFlow.collect(events, VolumeFlowCollector(owner, 2))
            }
        }
        return
    }
}
