// Stand-in for Google Analytics for Firebase measurement internals: the exposure-time task that
// activitytracker.ActivityLifecycleListener's non-zero id queues on resume (1) and pause (2).
package tasks

import android.util.Log

class Task2(val service: Any, val time: Long, val kind: Int) : Runnable {
    override fun run() {
        Log.d("FA", "exposure $kind at $time")
    }
}
