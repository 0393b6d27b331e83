package lanrilor.sound.loud.speaker.booster.music

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import android.content.ComponentName
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.provider.Settings
import android.view.KeyEvent
import android.widget.TextView
import lanrilor.sound.loud.speaker.booster.music.service.MusicControllerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.util.ReflectionHelpers
import app.receiver.ReceiverManager
import handlers.PlaybackReceiver
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicControllerFragmentTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // NotificationManagerCompat caches the enabled listeners (a missing setting keeps the old
    // set): leave an empty list behind so later tests run without listener access.
    @After
    fun dropListenerAccess() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "")
        androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(app)
    }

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

    // Job: with listener access granted and no player chosen the page may be resumed again and
    // again; once it is gone it leaves no receiver and no playback callback registered.
    @Test
    fun repeatedResumesLeaveNothingRegisteredOnceThePageIsGone() {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, MusicControllerService::class.java)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", component.flattenToString())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = MusicControllerFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        repeat(3) { controller.pause().resume() }
        val audio = fragment.playbackMonitor!!.primary as AudioManager
        controller.pause().stop().destroy()
        val receivers = ReceiverManager.getInstance(app).receivers.keys.filter { it is PlaybackReceiver && it.fragment === fragment }
        assertTrue(receivers.isEmpty())
        assertTrue(ReflectionHelpers.getField<Set<*>>(shadowOf(audio), "audioPlaybackCallbacks").isEmpty())
    }

    // Listener access granted, the player chosen, the player's active session known to the
    // session manager and the listener service ready to bind; the page is hosted until the
    // service is bound (SwitchTask 19 binds it from a worker thread).
    private fun connectedPage(session: MediaSession): Pair<FragmentActivity, MusicControllerFragment> {
        installPlayer()
        val app = RuntimeEnvironment.getApplication()
        AppSettings.getSettings(app).setValueString(player)
        val component = ComponentName(app, MusicControllerService::class.java)
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", component.flattenToString())
        shadowOf(session.controller).setPackageName(player)
        session.isActive = true
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(session.controller)
        val service = Robolectric.buildService(MusicControllerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent()))
        val activity = host()
        val fragment = activity.supportFragmentManager.fragments.single() as MusicControllerFragment
        repeat(100) { if (fragment.musicService == null) { Thread.sleep(20); idle() } }
        assertNotNull("listener service bound", fragment.musicService)
        return activity to fragment
    }

    // Job: the chosen player's active session shows its title and play state on the page.
    // Title, artist and art share the one blank bundle key (hidden strings), so the session here
    // carries a title only; with an artist too, the artist would fill both lines.
    @Test
    fun activeSessionShowsTitleAndPlayState() {
        val session = MediaSession(RuntimeEnvironment.getApplication(), "player")
        val metadata = MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song A").build()
        val playing = PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0L, 1f).build()
        session.setMetadata(metadata)
        session.setPlaybackState(playing)
        val (activity, _) = connectedPage(session)
        val controller = shadowOf(session.controller)
        // The service registered its callback on the player's controller; the session reports.
        controller.executeOnMetadataChanged(metadata)
        controller.executeOnPlaybackStateChanged(playing)
        idle()
        assertEquals("Song A", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertFalse("playing shows the pause face", activity.findViewById<android.view.View>(R.id.btn_play).isSelected)
    }

    // Job: play/pause, next and previous reach the player as media key events (down + up).
    @Test
    fun controlsSendMediaKeys() {
        val session = MediaSession(RuntimeEnvironment.getApplication(), "player")
        val (activity, _) = connectedPage(session)
        val audio = shadowOf(activity.getSystemService(AudioManager::class.java))
        for (id in listOf(R.id.btn_play, R.id.btn_next, R.id.btn_prev)) {
            activity.findViewById<android.view.View>(id).performClick()
            idle()
        }
        val downs = audio.dispatchedMediaKeyEvents.filter { it.action == KeyEvent.ACTION_DOWN }.map { it.keyCode }
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), downs)
        assertEquals(6, audio.dispatchedMediaKeyEvents.size)
    }

    // Job: reconnect on session change: when the player's session is replaced, the sessions
    // listener reconnects (500 ms later) and the page follows the new session, not the old one.
    @Test
    fun sessionChangeConnectsPageToNewController() {
        val app = RuntimeEnvironment.getApplication()
        val old = MediaSession(app, "old")
        val (activity, fragment) = connectedPage(old)
        val manager = shadowOf(app.getSystemService(MediaSessionManager::class.java))
        val fresh = MediaSession(app, "new")
        shadowOf(fresh.controller).setPackageName(player)
        manager.clearControllers()              // the old session goes away...
        manager.addController(fresh.controller) // ...and the player's new one becomes active
        idle()
        assertEquals(fresh.sessionToken, fragment.musicService!!.mediaController!!.sessionToken)
        fun meta(t: String) = MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, t).build()
        shadowOf(fresh.controller).executeOnMetadataChanged(meta("Song B"))
        shadowOf(old.controller).executeOnMetadataChanged(meta("Song A")) // old callback gone
        idle()
        assertEquals("Song B", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    // Job: reconnect when the player's session is gone: the sessions listener reconnects and,
    // with no active session for the player, the service lets go of the old controller and
    // tries the fallback link to the player instead.
    @Test
    fun sessionGoneDropsOldControllerAndTriesFallback() {
        val app = RuntimeEnvironment.getApplication()
        val old = MediaSession(app, "old")
        val (_, fragment) = connectedPage(old)
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).clearControllers()
        idle()
        val service = fragment.musicService!!
        assertNull(service.mediaController)
        assertNotNull("fallback tried", service.fallbackHandler)
    }
}
