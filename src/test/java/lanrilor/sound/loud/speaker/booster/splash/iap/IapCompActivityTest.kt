package lanrilor.sound.loud.speaker.booster.splash.iap

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.banner.BillingPeriod
import app.banner.IapIdTagModel
import app.media.util.AppUtils
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IapCompActivityTest {

    // Job (comp screen): `from` extra (hidden key, blank) and default prices when the store has none;
    // this screen reads duration 1 as monthly. The catalogue JSON is hidden, so the test hands it.
    @Test
    fun opensWithDefaultPricesAndSwitchesPlan() {
        // Hidden pref keys all coincide (blank), so values the start chain stored under the one
        // key would be read back as another type; the screen is opened on a clean preference file.
        app.permission.PrefsStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit()
        app.billing.BillingManager.getInstance(RuntimeEnvironment.getApplication())   // reads the clean file once
        AppUtils.adList = arrayListOf(
            IapIdTagModel("", listOf("y", "y1"), 0, "$29.99"),
            IapIdTagModel("", listOf("m", "m1"), 1, "$4.99")
        )
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            IapCompActivity::class.java, Intent(app, IapCompActivity::class.java).putExtra("", "Faq")
        ).setup().get()
        // A valid-subscription screen: the source is reported as "Valid".
        assertEquals("Valid", activity.fromSource)
        assertEquals("$29.99", activity.findViewById<TextView>(R.id.tv_yearly_price).text.toString())
        assertEquals("$4.99", activity.findViewById<TextView>(R.id.tv_monthly_price).text.toString())
        activity.monthlyCheck!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingPeriod.MONTHLY, activity.viewModel.selectedPeriod)
    }
}
