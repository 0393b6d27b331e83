package border.settings

/** A slider row of the edge lighting screen moved ([position] = row) or was let go. */
interface BorderCallback {
    fun onProgressChanged(position: Int, progress: Int)
    fun onStopTracking(position: Int, progress: Int)
}
