// Stand-in for the media player's default extractors factory that app.AppHelper.createMediaSource
// builds; the media player is not a dependency of this build.
package P0

class ExtractorsFactory
