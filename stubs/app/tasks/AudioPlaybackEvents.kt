// Stand-in for media3's audio renderer (its event dispatcher) and the task that reports an audio
// sink error to the player, named by app.library.CallbackHolder.reportSinkError.
package app.tasks

import java.lang.Exception

class AudioPlaybackRenderer(@JvmField val eventDispatcher: AudioEventDispatcher)

/** Runs on the player's thread; kind 4 = audio sink error (analytics event 1014). */
class AudioEventTask(
    private val dispatcher: AudioEventDispatcher,
    private val error: Exception,
    private val kind: Int
) : Runnable {
    override fun run() {
        val collector = dispatcher.listener.player.analyticsCollector
        collector.sendEvent(collector.createEventTime(collector.periodQueue.readingPeriodId), 1010 + kind, error)
    }
}
