package app.audio2

/** The one shared instance VolumeHelper.getSharedState hands out. */
class SharedState {
    companion object {
        @Volatile
        @JvmField
        var instance: SharedState? = null
    }
}
