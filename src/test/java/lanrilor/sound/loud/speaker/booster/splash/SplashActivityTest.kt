package lanrilor.sound.loud.speaker.booster.splash

import android.content.Intent
import android.os.Looper
import app.billing.BillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    // Start job: the manifest's launcher is SplashActivity; with no native decoder (Decoder.loaded
    // false, a check in force) it opens the crash screen first.
    @Test
    fun launcherOpensCrashScreenWhenDecoderMissing() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo.name
        assertEquals(SplashActivity::class.java.name, launcher)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EntranceCrashHandleActivity::class.java.name, next.component!!.className)
    }

    // First/later launch, from behind the check: the splash's next page for a free user is the main
    // screen, since the unpaid store stand-in offers no subscription for the promo.
    @Test
    fun nextPageIsMainWhenStoreOffersNothing() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        shadowOf(activity).nextStartedActivity                     // the crash screen (check in force)
        // hidden pref keys coincide (blank): clear what the start chain stored under the one key
        app.permission.PrefsStore.getInstance(activity).prefs.edit().clear().commit()
        activity.openNextPage(activity)
        assertEquals(
            lanrilor.sound.loud.speaker.booster.main.MainActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className
        )
    }

    // Start-up checks: the billing refresh runs the splash's checks, which unregister themselves
    // from the list it walks; nothing is logged as a failure and the list ends empty.
    @Test
    fun startupChecksRunWithoutConcurrentModification() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ShadowLog.getLogs().none { it.throwable is ConcurrentModificationException })
        assertTrue(BillingManager.get(activity).listeners.isEmpty())
    }
}
