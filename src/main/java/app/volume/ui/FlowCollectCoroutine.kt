package app.volume.ui

import app.callback.TypedCallback
import app.flow.SwitchFlow
import app.sequence.SwitchFunction

class FlowCollectCoroutine(val owner: VolumeFragment) {

    suspend fun run() {
        val flow1 = SwitchFlow(
            TypedCallback(owner.job, 7),
            SwitchFunction(4)
        )
        flow1.collect(VolumeFlowCollector(owner, 3))
    }
}
