package launch

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Runs the launch work once per process: the first screen that asks hands its callback, which runs
 * on the main thread after the screen's own start-up; later requests in the same process do nothing.
 */
class LaunchTaskManager private constructor() {
    @Volatile
    private var launched = false

    fun run(activity: Activity, callback: Runnable) {
        if (launched) return
        launched = true
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing || activity.isDestroyed) {
                launched = false
                return@post
            }
            callback.run()
        }
    }

    /** The main screen's name for [run]. */
    fun start(activity: Activity, callback: Runnable) = run(activity, callback)

    companion object {
        private val instance = LaunchTaskManager()

        @JvmStatic
        fun getInstance(): LaunchTaskManager = instance
    }
}
