// Stand-in for the ad mediation library's request parser of a network that needs the activity
// (named by app.handler2.ActionDispatcher's rewarded chain). That network's SDK and adapters are not
// in this build, so it adds no request.
package activitysource

import android.app.Activity

object ActivityRequests {
    @JvmStatic
    fun addRequests(activity: Activity, list: MutableList<*>, order: String, params: Any?, position: Any?) {
        // no adapter of this network in the build: the list stays as it is
    }
}
