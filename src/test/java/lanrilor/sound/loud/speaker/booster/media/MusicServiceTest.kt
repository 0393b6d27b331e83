/*
 * Drives MusicService from start to an audio output change and checks that the change re-applies
 * the saved settings. The test saves a boost of 60 and turns the EQ on, then starts the service
 * and checks its foreground notification. It adds wired headphones and pumps the main looper until
 * the boost engine has a client. The engine's client is released and cleared before the start, so
 * a client seen at the end can only come from the device change.
 */
package lanrilor.sound.loud.speaker.booster.media

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import app.equalizer.DynamicsEqualizer
import app.equalizer.EqDataManager
import app.settings.BlankKeys
import engine.BoostEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {

    /**
     * Clears cached preferences after the test so the saved boost and EQ flag do not leak into
     * other tests.
     */
    @After
    fun dropStore() = app.permission.PrefsStore.cache.clear()

    // Job: started, the service shows its foreground notification; an audio device change
    // re-applies the saved boost and EQ.
    @Test
    fun startShowsForegroundNotificationAndDeviceChangeAppliesSavedBoostAndEq() {
        val app = RuntimeEnvironment.getApplication()
        val settings = BlankKeys.fresh(app)
        EqDataManager.instance = null
        EqDataManager.getInstance(app)    // preset store loaded before the shared blank key holds a float
        settings.setTileSize(60f)          // saved boost
        settings.eqEnabled = true          // saved EQ on
        BoostEngine.current.client?.release()
        BoostEngine.current.client = null

        // startCommand(0, 1) runs onStartCommand after create, with flags 0 and start id 1.
        val service = Robolectric.buildService(MusicService::class.java).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(10, shadowOf(service).lastForegroundNotificationId)
        assertNull(BoostEngine.current.client)    // nothing applied before a device tick

        val device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()
        // The true argument makes the shadow notify registered device callbacks, which is what
        // starts the service's reaction.
        shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).addOutputDevice(device, true)
        val main = shadowOf(Looper.getMainLooper())
        main.idleFor(Duration.ofMillis(700))      // 600 ms debounce, then the reset job on IO
        // The poll gives the background job up to 5 seconds, draining the main looper every 50 ms;
        // on timeout the assertion below fails.
        val end = System.currentTimeMillis() + 5000
        while (BoostEngine.current.client == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            main.idle()
        }
        assertNotNull(BoostEngine.current.client)
        assertTrue(BoostEngine.current.client!!.targetGain > 0f)
        assertTrue(DynamicsEqualizer.getInstance().enabled)
        service.onDestroy()
    }
}
