// Stand-in for a Firebase Sessions internal under its shrunk name (the coroutine that sends the
// queued messages once its service is bound) that ServiceConnectionImpl's last kind names. The
// app never binds that service, so it never runs.
package app.session2

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class T_2(private val client: Any?, private val pending: List<Any?>, private val unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("SessionsStub", "send ${pending.size}")
    }
}
