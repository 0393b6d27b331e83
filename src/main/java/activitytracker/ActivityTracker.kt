/*
 * Keeps one process-wide list of the activities alive now, with flags and a counter beside it,
 * reached through a lazily created singleton. Lookups walk that list: the first MainActivity in
 * list order, or the last added entry as the current one. isCurrentActivity does not use the list;
 * it compares an activity's identity hash with trackedHash.
 */
package activitytracker

import android.app.Activity
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class ActivityTracker {

    // Activities alive now, oldest first
    val activities = ArrayList<Activity>()

    /**
     * Scans from the oldest entry, so the earliest MainActivity still in the list wins; returns
     * null when there is none.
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

    // Set on stop when the app is being left (splash, wake screen or the last MainActivity)
    var isLeavingApp = false

    var trackedHash: Int? = null

    /**
     * Returns the newest entry, or null when the list is empty.
     */
    fun currentActivity(): Activity? = activities.lastOrNull()

    // Records an activity not yet tracked
    fun add(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }




    /**
     * A null or zero trackedHash gives false. Because System.identityHashCode(null) is 0, a null
     * activity can never match.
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
        @JvmField
        var instance: ActivityTracker? = null

        @JvmStatic
        fun getInstance(): ActivityTracker {
            // Builds the tracker on the first call under a lock on the companion; later calls
            // return the stored instance.
            return instance ?: synchronized(this) {
                instance ?: ActivityTracker().also { instance = it }
            }
        }
    }


}
