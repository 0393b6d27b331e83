package app.language

import android.app.Activity
import android.content.Intent
import android.view.View
import app.media.util.AppUtils
import lanrilor.sound.loud.speaker.booster.splash.iap.IapCompActivity
import lanrilor.sound.loud.speaker.booster.splash.iap.IapRegularActivity

/**
 * Subscription buttons of the [LanguageFragment] debug dialog: the dialog closes and, by [kind],
 * 0 opens the regular subscription screen, 1 the comparison screen, and 2-4 let the app choose one
 * as it does from its own entry points (2 "Sidebar", 3 "Notification", 4 "Pop").
 */
class IapClickListener(
    private val fragment: LanguageFragment,
    private val activity: Activity,
    private val kind: Int
) : View.OnClickListener {
    constructor(activity: Activity, fragment: LanguageFragment, kind: Int) : this(fragment, activity, kind)

    override fun onClick(v: View?) {
        fragment.dismissAllowingStateLoss()
        when (kind) {
            0 -> activity.startActivity(Intent(activity, IapRegularActivity::class.java))
            1 -> activity.startActivity(Intent(activity, IapCompActivity::class.java))
            2 -> AppUtils.startIapActivity(activity, "Sidebar")
            3 -> AppUtils.startIapActivity(activity, "Notification")
            else -> AppUtils.startIapActivity(activity, "Pop")
        }
    }
}
