// Stand-in for the myTarget ad SDK's load-step runnable (a library internal) that app.task.TaskRunnable
// kind 17 hands to the loader; writes to android.util.Log.
package app.deferred

import ad.parser.AdLoaderHost
import android.content.Context
import android.util.Log
import response.ResponseReader

class LoadTask(host: AdLoaderHost, reader: ResponseReader, context: Context, private val kind: Int) : Runnable {
    override fun run() {
        Log.d("MyTargetStub", "load step $kind")
    }
}
