package lanrilor.sound.loud.speaker.booster.splash.iap

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.banner.BillingPeriod
import app.banner.IapIdTagModel
import app.billing.BillingManager
import app.media.util.AppUtils
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IapRegularActivityTest {

    // The plan catalogue is a hidden string (AppUtils.parseProductList reads a blank JSON), so the
    // test hands the app the list that parse would give: monthly (0) and yearly (1) with default prices.
    @Before
    fun plans() {
        // Hidden pref keys all coincide (blank), so values the start chain stored under the one
        // key would be read back as another type; the screen is opened on a clean preference file.
        app.permission.PrefsStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit()
        app.billing.BillingManager.getInstance(RuntimeEnvironment.getApplication())   // reads the clean file once
        AppUtils.adList = arrayListOf(
            IapIdTagModel("", listOf("m", "m1"), 0, "$4.99"),
            IapIdTagModel("", listOf("y", "y1", "y2"), 1, "$36.50")
        )
    }

    // The `from` extra's key is hidden (blank), so it is put under "".
    private fun open() = Robolectric.buildActivity(
        IapRegularActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), IapRegularActivity::class.java).putExtra("", "Main")
    ).setup().get()

    // Job: opens with its `from` extra, shows both plans at the default prices, switches selection.
    @Test
    fun opensWithDefaultPricesAndSwitchesPlan() {
        val activity = open()
        assertEquals("Main", activity.fromSource)
        assertEquals("$36.50", activity.findViewById<TextView>(R.id.tvYearlyPrice).text.toString())
        assertEquals("$4.99", activity.findViewById<TextView>(R.id.tvMonthlyPrice).text.toString())
        assertEquals("$0.10", activity.viewModel.buildPriceInfo(AppUtils.adList!![1], 365).dayPrice)
        assertEquals(BillingPeriod.YEARLY, activity.viewModel.selectedPeriod)
        activity.monthlyCheck!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BillingPeriod.MONTHLY, activity.viewModel.selectedPeriod)
        assertEquals("$4.99", activity.viewModel.findSelectedProduct()!!.price)
    }

    // Job: subscribe with the unpaid stand-in ends in a failure toast, the button works again, still free.
    @Test
    fun subscribeFailsAndReenablesButton() {
        val activity = open()
        activity.subscribeButton!!.performClick()
        assertTrue(activity.isSubscribing)
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.isSubscribing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertFalse(activity.isSubscribing)
        assertTrue(activity.subscribeButton!!.isClickable)
        val toast = ShadowToast.getLatestToast()
        assertNotNull(toast)
        assertEquals(activity.getString(R.string.try_again_later),
            toast.view!!.findViewById<TextView>(R.id.tvToastMessage).text.toString())
        assertFalse(BillingManager.isPremium(BillingManager.getInstance(activity)))
    }

    // The screen's animation view (vip_gif) is hidden when the screen is built and shown 2.5 s later.
    @Test
    fun animationViewShowsAfterDelay() {
        val activity = Robolectric.buildActivity(
            IapRegularActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), IapRegularActivity::class.java).putExtra("", "Main")
        ).create().get()
        val gif = activity.findViewById<android.view.View>(R.id.vip_gif)
        assertEquals(android.view.View.GONE, gif.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(android.view.View.VISIBLE, gif.visibility)
    }

    // Job: close (free mode) returns to the main screen and finishes.
    @Test
    fun closeReturnsToMain() {
        val activity = open()
        activity.closeButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
