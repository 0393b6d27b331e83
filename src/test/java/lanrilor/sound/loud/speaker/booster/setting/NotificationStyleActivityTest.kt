package lanrilor.sound.loud.speaker.booster.setting

import android.Manifest
import android.os.Looper
import android.view.View
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import activitytracker.ActivityTracker
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import lanrilor.sound.loud.speaker.booster.media.MusicService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationStyleActivityTest {

    // Notification style job: with the permission, style 2 (paid) while not premium opens the
    // subscription screen and is not saved; style 1 (free) is saved.
    @Test
    fun paidStyleOpensSubscriptionFreeStyleIsSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(NotificationStyleActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.cl_notice_style_item_layout1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.component!!.className.contains("Iap"))
        assertNotEquals(1, AppSettings.getInstance(activity).scrollSpeed)
        activity.findViewById<View>(R.id.cl_notice_style_item_layout0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, AppSettings.getInstance(activity).scrollSpeed)
    }

    // Notification style job: without the notification permission a tap asks for it first.
    @Test
    fun withoutPermissionAsksFirst() {
        val activity = Robolectric.buildActivity(NotificationStyleActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.cl_notice_style_item_layout0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked != null && Manifest.permission.POST_NOTIFICATIONS in asked.requestedPermissions)
    }

    // Notification style job (refresh): a picked style is saved and the shown notification is rebuilt:
    // VolumeHelper.updateNotification finds the main screen and its bound MusicService posts it anew.
    @Test
    fun pickedStyleRefreshesShownNotification() {
        val context = RuntimeEnvironment.getApplication()
        testutil.FreshSettings.reset()
        app.settings.BlankKeys.fresh(context)   // settings loaded once, as by the running app (blank keys)
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java)
        runCatching { main.create() }   // stops at initData's signature check (kept in force)
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        main.get().mMusicService = service   // as the service connection (ServiceConnectionImpl 0) sets it
        ActivityTracker.getInstance().add(main.get())
        val shown = shadowOf(service).lastForegroundNotification
        assertNotNull(shown)
        val activity = Robolectric.buildActivity(NotificationStyleActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.cl_notice_style_item_layout0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(shown, shadowOf(service).lastForegroundNotification)
    }
}
