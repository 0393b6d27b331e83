// Stand-in for the Firebase datatransport upload internals (scheduler with its config, send
// context with priority, runtime registry and uploader) that app.tasks.SwitchTask kind 7 names.
package transport

import android.util.Log
import delivery.SendContext

class UploadConfig(@JvmField val context: Any?)

class UploadScheduler(@JvmField val config: UploadConfig)

class Uploader {
    fun upload(context: SendContext, attempt: Int) {
        Log.d("TransportStub", "upload ${context.backendName} attempt $attempt")
    }
}
