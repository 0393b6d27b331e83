/*
 * Rounds each non-null progress value from the fragment's job flow and passes it to a
 * VolumeFlowCollector built with 3.
 */
package app.volume.ui

import ads.util.AdUtils
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class FlowCollectCoroutine(val owner: VolumeFragment) {

    suspend fun run() {
        val flow1 = owner.job.filterNotNull().map {
            AdUtils.roundFloat(it.progress)
        }
        flow1.collect(VolumeFlowCollector(owner, 3))
    }
}
