package app.dialog2

/**
 * Answer of the keep-alive (battery optimisation) permission dialog: [start] when the user agrees,
 * [stop] when the user declines.
 */
interface KeepLiveCallback {
    fun start()

    fun stop()
}

/** The prompt dialog's name for the same answer. */
typealias KeepLiveListener = KeepLiveCallback

/** MainActivityHandler's name for the same answer (the keep-alive PermissionDialog, kind 4). */
typealias PermissionCallback = KeepLiveCallback
