// Stand-in for Firebase Crashlytics' analytics bridge (internal.analytics): logs an event and
// waits for the analytics SDK to confirm it.
package x5

import android.os.Bundle

interface AnalyticsEventLogger {
    fun logEventAndWait(event: Bundle?)
}
