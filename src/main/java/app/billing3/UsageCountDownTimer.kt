package app.billing3

import android.os.CountDownTimer

// Ticks every [interval] ms for [total] ms while a core function runs; each tick and the end
// report the time used so far to [manager].
class UsageCountDownTimer(
    val total: Long,
    val interval: Long,
    val manager: UsageTimerManager
) : CountDownTimer(total, interval) {

    override fun onTick(millisUntilFinished: Long) {
        // The first tick comes at the start, before any time is used.
        val elapsed = total - millisUntilFinished
        if (elapsed >= interval) manager.recordUsage(elapsed, interval, total)
    }

    override fun onFinish() {
        manager.recordUsage(total, interval, total)
    }
}
