// Stand-in for a Firebase Sessions internal (the coroutine the sessions service's handler starts
// on message 3 to pass the updated session to its bound clients) that app.audio.MessageHandler's
// type 4 names. Nothing constructs that type; the app binds no sessions service.
package app.session2

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class SessionUpdateCoroutine(private val extra: String, private val unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("SessionsStub", "session update ${extra.length}")
    }
}
