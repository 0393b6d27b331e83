package analytics

import android.content.Context

/** Logs [event] with [key] = [value] for this context (see [Analytics.logEvent]). */
fun Context.logEvent(event: String, key: String, value: String?) {
    Analytics.logEvent(this, event, key, value)
}
