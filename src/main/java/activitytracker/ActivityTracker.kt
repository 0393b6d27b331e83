package activitytracker

import android.app.Activity
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class ActivityTracker {

    private val activities = ArrayList<Activity>()

    /**
     * Returns the first tracked MainActivity, or null if none is tracked.
     */
    fun findMainActivity(): MainActivity? {
        for (activity in activities) {
            if (activity is MainActivity) {
                return activity
            }
        }
        return null
    }

    var resumed = false
    var count = 0

    var trackedHash: Int? = null




    /**
     * Matches by identity hash code, not equals(). A trackedHash of null or 0 means nothing is
     * tracked, so the result is false.
     */
    fun isCurrentActivity(activity: Activity?): Boolean {
        System.identityHashCode(activity)
        if (trackedHash == null) {
            return false
        } else {
            if (trackedHash != 0) {
                var result = false
                    val targetHash: Int = trackedHash!!
                    val hash = System.identityHashCode(activity)

                if (targetHash == hash) {
                    result = true
                }

                return result
            } else {
                return false
            }
        }

    }


    companion object {
        var instance: ActivityTracker? = null
    }


}
