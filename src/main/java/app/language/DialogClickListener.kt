package app.language

import android.support.v4.media.session.p_2
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.prompt.KeepAliveManager
import app.volume.ui.SettingsCallback

/**
 * Buttons of the [LanguageFragment] debug dialog. Codes 0-15 and 17-24 are its 24 language buttons,
 * in the order of [LanguageFragment.LANGUAGES] (code 16 is skipped): the dialog closes and the
 * language is applied the way the settings picker does it (saved, main screen restarted); index 0
 * restores the system language. The button built with the activity asks for the
 * battery-optimisation exemption.
 */
class DialogClickListener(private val fragment: LanguageFragment, private val code: Int) : View.OnClickListener {
    private var activity: FragmentActivity? = null

    constructor(fragment: LanguageFragment, activity: FragmentActivity) : this(fragment, 16) {
        this.activity = activity
    }

    override fun onClick(v: View?) {
        val host = activity
        if (host != null) {
            fragment.hostActivity = host
            KeepAliveManager.requestIgnoreBatteryOptimization(fragment.act, -1, false)
            return
        }
        val locale = LanguageFragment.LANGUAGES[if (code > 16) code - 1 else code].second
        val act = fragment.requireActivity()
        fragment.dismissAllowingStateLoss()
        SettingsCallback(act, 6).invoke(if (code == 0) null else p_2.K(locale))
    }
}
