// Stand-in for the ad SDK's banner viewability session (which banner is on screen, since when, in
// which activity), named by app.library.CallbackHolder.showBannerAd. Ads never fill in this build,
// so nothing is measured: the session keeps what it is told.
package app.session

import android.app.Activity
import android.view.View
import java.lang.ref.Reference
import java.lang.ref.WeakReference

class TrackedSession {
    @JvmField var started = false
    @JvmField var startedAt = 0L
    @JvmField var updatedAt = 0L
    @JvmField var view: View? = null
    @JvmField var activityRef: Reference<*>? = null

    /** Forgets the banner of the last session (the activity stays until the next attach). */
    fun resetState() {
        view = null
    }

    /** Ends the last session's timing. */
    fun stopTimers() {
        startedAt = 0L
        updatedAt = 0L
    }

    /** Starts the session in [activity] (held weakly). */
    fun attach(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
        started = activity != null
    }
}
