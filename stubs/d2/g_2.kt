// Stand-in for a Firebase Sessions internal under its shrunk name (its service client) that
// ServiceConnectionImpl's last kind names: the coroutine context ([b]), the bound messenger ([c])
// and the queue of messages waiting for it ([d]). The app never binds it.
package d2

import android.os.Messenger
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class g_2 {
    @JvmField
    var b: CoroutineContext = Dispatchers.Default

    @JvmField
    var c: Messenger? = null

    @JvmField
    val d = LinkedBlockingDeque<Any?>()
}
