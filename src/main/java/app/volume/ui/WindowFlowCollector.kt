/*
 * Passes the AppViewModel's events into a VolumeFlowCollector built with 2, and returns at once if
 * the view model or its events are null.
 */
package app.volume.ui


class WindowFlowCollector(val owner: VolumeFragment) {

    suspend fun run() {
        (owner.lazySecondary.value as AppViewModel?)?.let { switchFunction ->
            val events = switchFunction.events
            if (events != null) {
                events.collect(VolumeFlowCollector(owner, 2))
            }
        }
        return
    }
}
