// Stand-in for the ad mediation library's utility object (event logging, network request
// additions, ordering), named by app.handler2.ActionDispatcher. Events go to the app's analytics
// wrapper (which writes the log); no extra ad network is in this build, so nothing is added.
package adsdk

import android.content.Context
import analytics.Analytics

object SdkUtils {
    @JvmStatic
    fun logEvent(context: Context, event: String, key: String, value: String?) {
        Analytics.logEvent(context, event, key, value)
    }

    /** Adds the requests of networks outside the list's sources: none in this build. */
    @JvmStatic
    fun addNetworkRequests(list: MutableList<*>, order: String, params: Any?) {
        // no further network: the list stays as it is
    }

    /** Orders [list] by the network names in the JSON array [order] (unknown names last). */
    @JvmStatic
    fun sortByOrder(order: String, list: MutableList<*>) {
        val names = try {
            val array = org.json.JSONArray(order)
            List(array.length()) { array.optString(it) }
        } catch (e: Exception) {
            emptyList()
        }
        @Suppress("UNCHECKED_CAST")
        (list as MutableList<Any?>).sortBy { item ->
            val index = names.indexOfFirst { name -> item.toString().contains(name) }
            if (index < 0) Int.MAX_VALUE else index
        }
    }
}
