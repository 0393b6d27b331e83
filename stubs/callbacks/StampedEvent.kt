// Stand-in for a media3 analytics event with its time and counters (app.tasks.SwitchTask kind 13).
package callbacks

class StampedEvent(@JvmField val eventTime: Long, @JvmField val counters: Any?, @JvmField val kind: Int)
