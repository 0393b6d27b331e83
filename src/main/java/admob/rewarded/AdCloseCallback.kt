package admob.rewarded

import app.marquee.MarqueeManager
import event.EncodedEvent
import event.EventRecord
import scheduler.EventScheduler

/**
 * Runnable by [kind]. 11: a marquee overlay ([owner] its MarqueeManager) closed, so its entry
 * [key] leaves the manager's maps. 2: the transport scheduler ([owner]) took the encoded event
 * ([payload]) of [key] (an EventRecord) on its work queue; with no event store here it is logged.
 */
class AdCloseCallback(val owner: Any, val key: Any?, val payload: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            11 -> {
                val manager = owner as MarqueeManager
                val tag = key as String
                manager.marquees.remove(tag)
                manager.borderViews.remove(tag)
            }
            2 -> {
                val record = key as EventRecord
                val event = payload as EncodedEvent
                EventScheduler.logger.fine("Event for backend '${record.backendName}' queued, ${event.payload.size} bytes")
            }
            else -> throw IllegalStateException("AdCloseCallback kind $kind")
        }
    }
}
