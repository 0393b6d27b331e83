package app.language

import android.app.Activity
import android.view.View

/** Close buttons of the [LanguageFragment] debug dialog, by [kind]: 0 closes its screen, 1 the whole app task. */
class DismissClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) activity.finish() else activity.finishAffinity()
    }
}
