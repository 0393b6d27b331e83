// Stand-in for the media player's default load-error handling policy that
// app.AppHelper.createMediaSource builds; the media player is not a dependency of this build.
package Q5

class LoadErrorPolicy
