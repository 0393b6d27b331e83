package app.upgrade

import android.app.Activity

/** Starts what the update prompt opens on a screen, once launching is allowed (PromptController.launchFrom). */
fun interface PromptLauncher {
    fun launch(activity: Activity)
}
