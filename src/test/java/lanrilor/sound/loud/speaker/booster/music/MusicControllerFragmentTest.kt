package lanrilor.sound.loud.speaker.booster.music

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicControllerFragmentTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    private val player = "com.example.player"

    private fun installPlayer() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = player; name = "$player.Main"; applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = player } }
        }
        for (pkg in listOf(player, null)) {
            pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC).setPackage(pkg), info)
        }
        // The system's listener-access settings page.
        pm.addResolveInfoForIntent(Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS"), info)
    }

    private fun host(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MusicControllerFragment()).commitNow()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))

    // Job: choose a player: with none chosen, play opens the player chooser.
    @Test
    fun noPlayerChosenOpensChooser() {
        installPlayer()
        val activity = host()
        activity.findViewById<android.view.View>(R.id.btn_play).performClick()
        idle()
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    // Job: without listener access the page asks for it (opens the listener settings).
    @Test
    fun chosenPlayerWithoutListenerAccessAsksForIt() {
        installPlayer()
        AppSettings.getSettings(RuntimeEnvironment.getApplication()).setValueString(player)
        val activity = host()
        activity.findViewById<android.view.View>(R.id.btn_play).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.action!!.contains("NOTIFICATION_LISTENER"))
    }
}
