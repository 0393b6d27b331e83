// Stand-in for the media player's DRM session manager that supports no DRM, named by
// app.AppHelper.createMediaSource; the media player is not a dependency of this build.
package B0

class DrmDefaults private constructor() {
    companion object {
        @JvmField
        val UNSUPPORTED = DrmDefaults()
    }
}
