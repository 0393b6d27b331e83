// Stand-in for media3's format and track group (app.tasks.DispatchAdapter isMatch and
// createTrackInfos); media3 is not in this build.
package media

class TrackFormat(@JvmField val sampleMimeType: String?)

class TrackSet(@JvmField val length: Int)
