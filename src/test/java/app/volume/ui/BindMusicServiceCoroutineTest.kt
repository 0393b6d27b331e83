package app.volume.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.settings.BlankKeys
import engine.BoostEngine
import kotlinx.coroutines.launch
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.media.MusicService
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindMusicServiceCoroutineTest {

    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // Job: MainActivity binds MusicService; on connect it keeps the service, starts its capture
    // and (after a tab switch) applies the saved boost. initData's signature check stays in force,
    // so the screen is built up to it and the binding job is then run on it as initData launches it.
    @Test
    fun bindingKeepsServiceAndAppliesSavedBoost() {
        val app = RuntimeEnvironment.getApplication()
        BlankKeys.fresh(app).setTileSize(60f)   // saved boost
        BoostEngine.current.client?.release()
        BoostEngine.current.client = null
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(Intent()))
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        runCatching { controller.create() }      // stops at the signature check
        val activity = controller.get()
        // The job waits for RESUMED.
        controller.start().resume()
        activity.pendingTabSwitch = true
        activity.lifecycleScope.launch { activity.BindMusicServiceCoroutine() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("bound", activity.mBound)
        assertSame(service, activity.mMusicService)
        assertNotNull("capture started", service.spectrumCapture)
        assertTrue(BoostEngine.current.client!!.targetGain > 0f)
        service.onDestroy()
    }
}
