/*
 * Tests the loader's daily click cap. The test records clicks until the cap is reached, then tries
 * a load and checks that no ad results and the controller is left neither loading nor holding the
 * loader.
 */
package app.ads2

import ads2.InterstitialAdController
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.ads.timing.AdConfigHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric supplies a real activity and the main looper that the loader and the controller use.
 */
@RunWith(RobolectricTestRunner::class)
class AdLoader3Test {

    // Waterfall job: the daily click cap (default 10) counts clicks; at the cap the loader loads
    // nothing and reports the waterfall's failure to its controller.
    @Test
    fun clickCapStopsWaterfall() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = InterstitialAdController(0)
        val loader = AdLoader3(0)
        loader.shared = true
        loader.adHolder = AdConfigHolder(controller)
        loader.activity = activity
        controller.adLoader = loader
        controller.isLoading = true
        // The first check reads a count of 0.
        assertFalse(loader.isClickLimitReached(activity))   // starts today's count
        // Nine clicks stay under the cap of 10, and the tenth click reaches it.
        repeat(9) { loader.recordAdClick(activity) }
        assertFalse(loader.isClickLimitReached(activity))
        loader.recordAdClick(activity)
        assertTrue(loader.isClickLimitReached(activity))
        // At the cap, the content of this request does not matter, because nothing is loaded.
        loader.loadAd(app.ads.AdRequest2("com.obrobex.admob.EffectType", "admob-i-1", null))
        // Runs the work queued on the main looper, so the failure report has reached the
        // controller before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(loader.currentAd)
        assertFalse(controller.isLoading)
        assertNull(controller.adLoader)
    }
}
