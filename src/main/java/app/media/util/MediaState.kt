package app.media.util

// Whether the media side is ready, read through AppUtils.isReady.
object MediaState {
    @JvmField
    @Volatile
    var ready = false
}
