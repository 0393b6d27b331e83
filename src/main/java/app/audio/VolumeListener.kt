package app.audio

/** Told of a volume change posted to MessageHandler type 3 (what 1: arg1, arg2, obj = from user). */
interface VolumeListener {
    fun onVolumeChanged(current: Int, max: Int, fromUser: Boolean)
}
