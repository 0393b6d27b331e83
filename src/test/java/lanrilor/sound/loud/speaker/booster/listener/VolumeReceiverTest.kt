/*
 * Checks end to end that a VOLUME_CHANGED_ACTION broadcast reaches the booster page's receiver and
 * updates both its stored level and its volume bar. The page is added to a bare FragmentActivity
 * after create and before start, with the app theme applied first, and the activity is then
 * brought to visible.
 */
package lanrilor.sound.loud.speaker.booster.listener

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.settings.BlankKeys
import app.volume.ui.VolumeFragment
import lanrilor.sound.loud.speaker.booster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumeReceiverTest {

    @After
    fun dropStore() = app.permission.PrefsStore.cache.clear()

    // Job: a system volume change reaches the booster page's handler (the page's receiver,
    // registered by the page, moves the system volume bar to the new level).
    @Test
    fun systemVolumeChangeReachesBoosterPage() {
        BlankKeys.fresh(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        val page = VolumeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()

        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The target always differs from the current level: max, or 1 when already at max, so the
        // bar has to move.
        val target = if (page.currentSystemVolume == max) 1 else max
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0)
        // The bar is read after the stream volume is set but before the broadcast, so any change
        // comes from the receiver.
        val before = page.sbVolumeProgress.progress
        activity.sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(target, page.currentSystemVolume)
        assertTrue(page.sbVolumeProgress.progress != before)
    }
}
