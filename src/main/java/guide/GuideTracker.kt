package guide

import android.content.Context
import android.support.v4.media.session.p_2

/** Remembers which one-time guides the user has seen (in the app's "guide" preferences). */
class GuideTracker {
    fun markShown(step: GuideStep, shown: Boolean = true) {
        val app = p_2.e ?: return
        app.getSharedPreferences("guide", Context.MODE_PRIVATE).edit().putBoolean(step.name, shown).apply()
    }

    companion object {
        @JvmField
        val instance = GuideTracker()

        /** The default-arguments form callers use: bit 2 of [mask] = [shown] left out. */
        @JvmStatic
        fun markShown(tracker: GuideTracker, step: GuideStep, shown: Boolean?, mask: Int) =
            tracker.markShown(step, if (mask and 2 != 0 || shown == null) true else shown)
    }
}
