// Stand-in for Google Analytics for Firebase measurement internals: the tasks that
// activitytracker.ActivityLifecycleListener's non-zero id queues on the scion's worker.
package config

import android.net.Uri
import android.util.Log
import com.google.android.gms.measurement.internal.zzkp

// Session time on resume (kind 1) or pause (kind 0)
class MeasurementTask(val service: Any, val time: Long, val kind: Int) : Runnable {
    override fun run() {
        Log.d("FA", "session activity $kind at $time")
    }
}

// A deep link's referrer seen when an activity is created
class ReferrerTask(
    val listener: Any,
    val firstHandle: Boolean,
    val data: Uri,
    val referrerName: String,
    val referrer: String?,
) : Runnable {
    override fun run() {
        Log.d("FA", "referrer $referrerName $referrer")
    }
}

// A screen leaving the foreground
class ScreenPauseTask(val service: Any, val screen: zzkp, val time: Long, val kind: Int) : Runnable {
    override fun run() {
        Log.d("FA", "screen paused ${screen.b} at $time")
    }
}

// A screen change to report
class ScreenTask(val service: Any, val kind: Int) : Runnable {
    override fun run() {
        Log.d("FA", "screen change $kind")
    }
}
