// Stand-in for androidx.activity's ComponentActivity result registry (a library internal under its
// shrunk name, named by app.runnable.DispatchRunnable kinds 4 and 5): the request codes, callbacks
// and results it keeps until a callback is registered.
package androidx.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class m_2 {
    class CallbackEntry(@JvmField val callback: ActivityResultCallback<Any?>?)

    @JvmField val requestCodeToKey = HashMap<Int, String>()
    @JvmField val keyToCallback = HashMap<String, CallbackEntry>()
    @JvmField val pendingResults = Bundle()
    @JvmField val parsedPendingResults = HashMap<String, Any?>()
    @JvmField val launchedKeys = ArrayList<String>()

    /** Keeps the raw result for the key of [requestCode]; false when no key is registered for it. */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = requestCodeToKey[requestCode] ?: return false
        parsedPendingResults.remove(key)
        pendingResults.putParcelable(key, ActivityResult(resultCode, data))
        return true
    }
}
