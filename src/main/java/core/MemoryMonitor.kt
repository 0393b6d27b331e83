package core

import android.app.ActivityManager
import android.content.Context

// Asks the system whether free RAM is low (ads are not loaded then).
class MemoryMonitor private constructor() {

    fun isLowMemory(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val info = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(info)
        return info.lowMemory
    }

    companion object {
        private val instance = MemoryMonitor()

        @JvmStatic
        fun getInstance(): MemoryMonitor = instance
    }
}
