// Stand-in for the vendor SDK's download service (ltd.sd common core); callers use only the
// Service members it inherits (files dir, stopSelf).
package ltd.sd.common.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class DownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
