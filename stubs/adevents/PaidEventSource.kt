// Stand-in for the ad layer's paid-event source (the banner adapter that reported revenue);
// ads never fill in this build, so no paid event arrives.
package adevents

import android.content.Context

class PaidEventSource(val context: Context, val adapter: Any)
