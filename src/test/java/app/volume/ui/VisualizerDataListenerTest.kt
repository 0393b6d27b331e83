package app.volume.ui

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VisualizerDataListenerTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Job: visualizer: 3 loud FFT frames switch boosting on and the
    // level reaches the booster page's view model; quiet frames switch it off 1 s later.
    @Test
    fun loudFramesSwitchOnQuietOffAndLevelReachesViewModel() {
        val app = RuntimeEnvironment.getApplication()
        // The frames come as the session-0 Visualizer delivers them (Robolectric has no native
        // Visualizer, so capture itself cannot start here).
        val manager = VisualizerManager(app)

        val listener = VisualizerDataListener(manager)
        repeat(3) { listener.onFftDataCapture(null, ByteArray(128) { 100 }, 44100) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(manager.boosting)
        assertTrue((manager.viewModel.value as VolumeViewModel).volume.value > 0f)

        repeat(3) { listener.onFftDataCapture(null, ByteArray(128), 44100) }
        assertTrue(manager.boosting) // the quiet check waits a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertFalse(manager.boosting)
    }
}
