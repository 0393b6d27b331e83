package clock

import android.os.SystemClock

/**
 * A clock that wall-clock changes do not move: [refresh] anchors it to the current time, and
 * [currentTime] counts on from the anchor by the device's elapsed time.
 */
object ServerTime {
    @Volatile
    private var anchorWall = 0L

    @Volatile
    private var anchorElapsed = 0L

    @JvmStatic
    fun refresh() {
        anchorElapsed = SystemClock.elapsedRealtime()
        anchorWall = System.currentTimeMillis()
    }

    @JvmStatic
    fun currentTime(): Long {
        if (anchorWall == 0L) refresh()
        return anchorWall + (SystemClock.elapsedRealtime() - anchorElapsed)
    }
}
