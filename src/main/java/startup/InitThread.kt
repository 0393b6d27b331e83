package startup

import android.app.Application
import ads.util.AdUtils
import lanrilor.sound.loud.speaker.booster.app.XBoosterApplication

/** Runs the Application's start-up work ([StartupInit], once per process) off the main thread. */
class InitThread(private val application: Application) : Thread("InitThread") {
    override fun run() {
        try {
            if (AdUtils.application == null) AdUtils.application = application as? XBoosterApplication
            StartupInit.run()
        } catch (e: Throwable) {
            AdUtils.logError("initThreadError", e)
        }
    }
}
