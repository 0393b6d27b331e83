// Stand-in for Firebase Crashlytics' analytics bridge (internal.analytics): told of each app
// event the analytics SDK records.
package x5

import android.os.Bundle

interface AppEventListener {
    fun onAppEvent(name: String?, data: Bundle?)
}
