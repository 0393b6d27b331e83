/*
 * Performs one step of the splash flow per posted Runnable, chosen by taskId. Ids 0 and any id
 * above 4 call proceed, and ids 1 and 2 both open the next page and finish. Id 3 runs a deferred
 * action, and id 4 shows an interstitial ad or moves on.
 */
package app.splash.tasks

import ads2.InterstitialAdController
import config.ConfigStore
import org.json.JSONObject
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity

/**
 * Runnable posted by [SplashActivity]; [taskId] selects the step it performs.
 */
class SplashTask(val activity: SplashActivity, val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                activity.proceed()
            }

            1 -> {
                activity.openNextPage(activity)
                activity.finish()
            }

            2 -> {
                activity.openNextPage(activity)
                activity.finish()
            }

            3 -> {
                // The pending runnable runs only while the activity is resumed and focused, and it
                // is then cleared so it runs once; otherwise it is kept for a later attempt.
                if (activity.resumed && activity.hasWindowFocus) {
                    val pendingRunnable = activity.pendingRunnable
                    if (pendingRunnable != null) {
                        pendingRunnable.run()
                    }
                    activity.pendingRunnable = null
                }
            }

            4 -> {
                var toSkip = false
                try {
                    val config = ConfigStore.factory.from(activity).getConfigJson()
                    // When the config is non-empty and its test_full_ad_add_show key equals "1",
                    // the ad is skipped. A parse error or a missing key is printed and leaves
                    // toSkip false.
                    if (config.length != 0) {
                        toSkip = JSONObject(config).getString("test_full_ad_add_show") == "1"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!toSkip && InterstitialAdController.lifecycleListener.r().isReady(activity)) {
                    InterstitialAdController.lifecycleListener.r().show(activity)
                } else {
                    activity.openNextPage(activity)
                    activity.finish()
                }
            }

            else -> activity.proceed()
        }
    }
}
