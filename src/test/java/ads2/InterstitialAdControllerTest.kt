package ads2

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.ads.timing.AdConfigHolder
import app.ads2.AdLoader3
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdControllerTest {

    // Ads job (frequency rules / placements): a waterfall that ends with no fill tells the controller,
    // which drops the loader, stops loading and answers "can't show", so the screen goes on without an ad.
    @Test
    fun noFillEndsLoadAndControllerCannotShow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = InterstitialAdController.r()
        val loader = AdLoader3(0)
        loader.adHolder = AdConfigHolder(controller)
        loader.activity = activity
        controller.adLoader = loader
        controller.isLoading = true
        controller.load(activity)               // asked to show while loading
        loader.loadAd(loader.nextAd())          // empty request list: every network gave nothing
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(controller.isLoading)
        assertNull(controller.adLoader)
        assertFalse(controller.pendingShow)
        assertFalse(controller.canShow(activity))
    }

    // Frequency rule (AdDisplayTracker): after an ad closes, interval A (AdSettings primaryDelay)
    // must pass before the next; the close is told to the owners as "no reward" when none was shown.
    @Test
    fun intervalAAfterClose() {
        val controller = InterstitialAdController(1)
        controller.adShown = true
        controller.complete()                       // an ad was shown and closed now
        assertFalse(controller.isIntervalAExceeded())
        controller.lastTimeA = System.currentTimeMillis() - ads.AdSettings.config().primaryDelay - 1000
        org.junit.Assert.assertTrue(controller.isIntervalAExceeded())
    }
}
