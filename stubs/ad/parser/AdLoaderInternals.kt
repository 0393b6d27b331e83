// Stand-in for the myTarget ad SDK's loader internals (the base ad loader, its load callback and the
// runnable that hands a resolved url back to a bridge) that app.task.TaskRunnable kinds 17-19 name.
// Ads never fill: a load answers its callback with no result at once.
package ad.parser

import android.content.Context
import android.util.Log
import response.ResponseReader

interface AdLoaderCallback {
    fun onComplete(result: AdLoadResult?, error: AdErrorCode?)
}

class AdLoaderHost {
    @JvmField
    var pendingCallback: Any? = null

    fun load(reader: ResponseReader, context: Context, task: Runnable) {
        Log.d("MyTargetStub", "load: no fill")
        val callback = pendingCallback as AdLoaderCallback? ?: return
        pendingCallback = null
        callback.onComplete(null, AdErrorCode.EMPTY_RESPONSE)
    }
}

class BridgeUrlTask(private val kind: Int, private val bridge: Any, private val url: String?) : Runnable {
    override fun run() {
        Log.d("MyTargetStub", "bridge task $kind: $url for $bridge")
    }
}
