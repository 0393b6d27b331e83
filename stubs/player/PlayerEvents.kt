// Stand-in for media3's player internals (player state, listener set, analytics collector and the
// events it sends) that the player kinds of app.tasks.SwitchTask and app.tasks.ActionTask name.
package player

import media.FrameSize
import source.PeriodId

class FlagEvent(@JvmField val enabled: Boolean)

class FrameSizeEvent(@JvmField val size: FrameSize)

class DecoderStats

class ListenerSet {
    private val sent = ArrayList<Pair<Int, Any?>>()

    fun send(eventFlag: Int, event: Any?) {
        sent.add(eventFlag to event)
    }
}

class PeriodQueue {
    @JvmField var readingPeriodId: PeriodId? = null
}

class AnalyticsCollector {
    @JvmField val periodQueue = PeriodQueue()
    private val events = ArrayList<Any?>()

    fun createEventTime(periodId: PeriodId?): Long = System.currentTimeMillis()

    fun sendEvent(eventTime: Long, eventId: Int, event: Any?) {
        events.add(event)
    }
}

class PlayerImpl {
    @JvmField var skipSilenceEnabled: Boolean = false
    @JvmField var frameSize: FrameSize? = null
    @JvmField val listeners = ListenerSet()
    @JvmField val analyticsCollector = AnalyticsCollector()
}

class ComponentListener(@JvmField val player: PlayerImpl)
