/*
 * Runs FaqActivity's first FAQ section through a full cycle. A header click expands it, and its
 * two action rows then request the notification permission and start the battery-optimisation
 * request. A second header click collapses the section again.
 */
package lanrilor.sound.loud.speaker.booster.setting

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqActivityTest {

    /**
     * Resets the last-click timestamp tag to 0 so the click guard does not drop taps made in quick
     * succession. It then drains the main looper so that posted work runs before the assertions.
     */
    private fun click(view: View) {
        view.setTag(R.id.last_click_timestamp_tag, 0L)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // FAQ job: a section expands and collapses; its action rows ask for the notification
    // permission and the battery-optimisation exemption (request 4843).
    @Test
    fun sectionTogglesAndActionRowsAsk() {
        val activity = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        // a settings app that answers the battery-optimisation request
        val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${activity.packageName}"))
        // Registers an activity for the exact intent, package URI included, so that the started
        // request can be resolved.
        shadowOf(activity.packageManager).addResolveInfoForIntent(request, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "BatterySaver" }
        })
        val main = activity.binding
        click(main.vContributionsHeader)
        assertEquals(View.VISIBLE, main.faq1Answer.visibility)
        val rows = activity.firstSectionViews.value
        click(rows.vAllowNotiItem)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        click(rows.vBatteryOptItem)
        // Reads the intent and request code of the startActivityForResult call, so the action and
        // the code are both checked.
        val battery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.action)
        assertEquals(4843, battery.requestCode)
        // The second header click must collapse the section: the header is unselected and the
        // answer is GONE.
        click(main.vContributionsHeader)
        assertFalse(main.faq1Header.isSelected)
        assertEquals(View.GONE, main.faq1Answer.visibility)
    }
}
