package consent

import android.app.Activity
import android.content.Context
import app.settings.AppSettings
import javax.net.ssl.TrustManagerFactory
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity

/**
 * Opens the help screens (the settings FAQ row, the low-rating path of the rate dialog) and holds
 * the extra certificate trust that ad web views may accept.
 */
object ConsentDialogs {

    /** Extra trust for ad web views; none is installed unless set. */
    class CertData(@JvmField val trustManagerFactory: TrustManagerFactory?)

    @JvmStatic
    var certData: CertData? = null

    /** Whether the user accepted the consent asked at start (the splash consent flow). */
    @JvmStatic
    fun isAllowed(context: Context): Boolean = AppSettings.getInstance(context).accepted == true

    /** Opens the FAQ; [fromRate] marks the visit as coming from a low rating. */
    @JvmStatic
    fun showFaq(context: Context, fromRate: Boolean) {
        FaqActivity.start(context, fromRate)
    }

    /** The rate dialog's path for 1–4 stars: the FAQ in its rating mode. */
    @JvmStatic
    fun show(activity: Activity, fromRate: Boolean) {
        showFaq(activity, fromRate)
    }
}
