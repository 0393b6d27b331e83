/*
 * Measures how long a function keeps running and logs the result as a "Continue_Duration"
 * analytics event at fixed minute marks. start runs a UsageCountDownTimer over 30 minutes with
 * one-minute ticks, or with both divided by 100 in short mode. stop turns the elapsed time into a
 * tick count for recordUsage, but only while functionType, callback and a timer are all set.
 * switchFunction keeps the timer running, so time goes on adding up across the switch.
 */
package app.billing3

import analytics.Analytics
import app.audio2.CoreFunctionCallback
import app.volume.ui.ServiceFactory

class UsageTimerManager {
    var functionType: CoreFunctionType? = null
    var callback: CoreFunctionCallback? = null
    private var timer: UsageCountDownTimer? = null
    private var lastValue: Long? = null
    private var shortMode = false
    private var startTime = 0L
    private var running = false
    val lazyValue = lazy(ServiceFactory(4))
    companion object {
        // Short mode scales both the total time and the tick interval down by 100
        fun computeDurations(manager: UsageTimerManager, isShort: Boolean) = Pair(if (isShort) 1800000L / 100 else 1800000L, if (isShort) 60000L / 100 else 60000L)
        @Volatile
        private var instance: UsageTimerManager? = null

        @JvmStatic
        fun getInstance(): UsageTimerManager =
            instance ?: synchronized(this) { instance ?: UsageTimerManager().also { instance = it } }

        /** The singleton as AudioFunctionManager names it: UsageTimerManager.lock.e(). */
        val lock: Companion
            get() = this

        fun e(): UsageTimerManager = getInstance()
    }
    // Minute marks that are reported as continue duration
    private val steps = longArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 30)
    /**
     * Swaps only when the current type equals oldFunctionType, differs from newFunctionType and a
     * timer exists.
     */
    fun switchFunction(oldFunctionType: CoreFunctionType, newFunctionType: CoreFunctionType, newCallback: CoreFunctionCallback) {
        val current = functionType
        when {
            current != oldFunctionType -> {
            }
            current == newFunctionType -> {
            }
            timer == null -> {
            }
            else -> {
                functionType = newFunctionType
                callback = newCallback
            }
        }
    }
    /** AudioFunctionManager's name for [switchFunction]. */
    fun replaceFunction(oldFunctionType: CoreFunctionType, newFunctionType: CoreFunctionType, newCallback: CoreFunctionCallback) =
        switchFunction(oldFunctionType, newFunctionType, newCallback)

    /**
     * Rounds elapsed up to whole intervals and clamps it to 1..total/interval. For example, 150000
     * ms at 60000 ms gives 2.5, rounded to 3 and logged as "3min", while 660000 ms gives 11, which
     * is not a step, so nothing is logged. In short mode, 1500 ms at 600 ms also gives "3min". A
     * count equal to lastValue is not logged again.
     */
    fun recordUsage(elapsed: Long, interval: Long, total: Long) {
        val maxSteps = total / interval
        val minutes = Math.ceil(elapsed.toDouble() / interval).toLong().coerceIn(1L, maxSteps)
        val previous = lastValue
        if (previous == null || previous != minutes) {
            if (minutes in steps) {
                val eventValue = "${minutes}min"
                val app = android.support.v4.media.session.p_2.e
                if (app != null) {
                    Analytics.logEvent(app, "Continue_Duration", "action", eventValue)
                }
                // lastValue moves only when an event is logged.
                lastValue = minutes
            }
        }
    }
    /**
     * Cancels any earlier timer and resets lastValue so a new run can log the same mark again.
     */
    fun start(isShort: Boolean) {
        timer?.cancel()
        timer = null
        lastValue = null
        shortMode = isShort
        startTime = System.currentTimeMillis()
        var durations = computeDurations(this, shortMode)
        val totalTime = durations.first
        val interval = durations.second
        val countDownTimer = UsageCountDownTimer(totalTime, interval, this)
        countDownTimer.start()
        val ticks = totalTime / interval
        timer = countDownTimer
    }
    fun stop() {
        // Without all four, nothing is recorded, but the timer is still cancelled and the function
        // cleared, so a second stop logs nothing.
        if (functionType != null &&
            callback != null &&
            timer != null &&
            startTime > 0L
        ) {
            val elapsed = System.currentTimeMillis() - startTime
            if (elapsed > 0) {
                var durations = computeDurations(this, shortMode)
                val totalTime = durations.first
                recordUsage(elapsed, durations.second, totalTime)
            }
        }
        timer?.cancel()
        timer = null
        functionType = null
        callback = null
    }
}
