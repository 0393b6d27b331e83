// Stand-in for media3's video size (app.tasks.SwitchTask kind 12).
package media

class FrameSize(@JvmField val width: Int, @JvmField val height: Int)
