// Stand-in for the myTarget ad SDK's response reader that app.media.util.AppUtils2.parseAdResponse
// names; sdkMs is the response's "sdk_ms" flag. Ads never fill, so nothing is read.
package response

class ResponseReader {
    @JvmField
    var sdkMs = false
}
