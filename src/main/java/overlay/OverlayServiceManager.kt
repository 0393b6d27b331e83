package overlay

import android.app.Activity
import android.app.Application
import android.os.Message
import app.marquee.MarqueeManager
import app.marquee.MarqueeThread
import app.settings3.SettingsStore

/**
 * Starts and stops edge lighting for the master switch. The lighting itself is MarqueeThread (one
 * per process, started on first use) and the overlay windows of MarqueeManager.
 */
class OverlayServiceManager(val application: Application) {
    var thread: MarqueeThread? = null

    fun setLightingEnabled(activity: Activity, enabled: Boolean) {
        val settings = SettingsStore.sharedLookup.s(application)
        val manager = MarqueeManager.managerRetriever.get(application)
        if (enabled) {
            // Windows may be added again after a clearAll
            settings.pendingFlag = false
            startThread()
            // The thread shows the border of the resumed screen on its next pass
            settings.cachedMarqueeVisible = null
            settings.cachedBorderVisible = null
        } else {
            settings.cachedMarqueeVisible = false
            settings.cachedBorderVisible = false
            manager.updateVisibility(activity.applicationContext, false)
            // Takes the window over other apps down
            val message = Message()
            message.obj = false
            manager.handler.sendMessage(message)
        }
    }

    @Synchronized
    fun startThread() {
        if (thread?.isAlive == true) return
        thread = MarqueeThread(application).also {
            it.isDaemon = true
            it.start()
        }
    }

    companion object {
        @Volatile
        private var instance: OverlayServiceManager? = null

        @JvmStatic
        fun n(application: Application): OverlayServiceManager =
            instance ?: synchronized(this) {
                instance ?: OverlayServiceManager(application).also { instance = it }
            }
    }
}
