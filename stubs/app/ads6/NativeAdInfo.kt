// Stand-in for the InMobi mediation adapter's native ad info (app.task.DispatchTask else kind):
// the media view width and the ad title.
package app.ads6

class NativeAdInfo(@JvmField val width: Int, @JvmField val title: String?)
