// Stand-in for the media player's HTTP data source factory that app.AppHelper.createMediaSource
// sets up (the ad SDK's video player); the media player is not a dependency of this build.
package Y4

class HttpFactory(@JvmField val kind: Int, @JvmField val allowCrossProtocolRedirects: Boolean) {
    @JvmField
    var userAgent: String? = null
}
