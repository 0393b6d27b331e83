package startanim

import android.view.View
import lanrilor.sound.loud.speaker.booster.splash.PrivacyActivity

/**
 * Posted on the Start button when the user comes back from the bottom ad: the button grows back in
 * while the water ripple plays behind it.
 */
class StartButtonAnimRunnable(private val activity: PrivacyActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val button = activity.btStart ?: return
        button.scaleX = 0f
        button.scaleY = 0f
        button.visibility = View.VISIBLE
        button.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MS).start()
    }

    companion object {
        private const val ANIM_MS = 400L
    }
}
