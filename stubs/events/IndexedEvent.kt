// Stand-in for a media3 analytics event under an index (app.tasks.SwitchTask kind 0).
package events

class IndexedEvent(@JvmField val index: Int)
