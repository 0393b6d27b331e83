/*
 * Tests VolumeHelper's boost: the percent sets the gain of BoostEngine's current client and is
 * saved in AppSettings, and 0 removes the client.
 */
package app.audio2

import app.settings.AppSettings
import engine.BoostEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VolumeHelperTest {

    // Job: boost. A higher percent gives a higher enhancer gain, the percent is saved, 0 releases it.
    @Test
    fun boostPercentSetsGainSavesAndReleasesAtZero() {
        val context = RuntimeEnvironment.getApplication()
        VolumeHelper.setBoosterPercent(context, 30f)
        // The gain at 30 percent is kept as the baseline that the gain at 80 percent must exceed.
        val low = BoostEngine.current.client!!.targetGain
        VolumeHelper.setBoosterPercent(context, 80f)
        assertTrue(BoostEngine.current.client!!.targetGain > low)
        // The saved percent is read back through getTileSize.
        assertEquals(80f, AppSettings.getInstance(context).getTileSize(), 0f)
        VolumeHelper.setBoosterPercent(context, 0f)
        assertNull(BoostEngine.current.client)
    }
}
