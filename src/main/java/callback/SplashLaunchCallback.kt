package callback

import app.splash.tasks.SplashStartupHelper
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/** The splash's launch work: the start-up checks (notification style against premium, its report). */
class SplashLaunchCallback(private val activity: SplashActivity) : Runnable {
    override fun run() {
        SplashStartupHelper(activity).runStartupChecks()
    }
}
