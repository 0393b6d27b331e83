package lanrilor.sound.loud.speaker.booster.splash

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.media.session.p_2
import lanrilor.sound.loud.speaker.booster.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testutil.FreshSettings

@RunWith(RobolectricTestRunner::class)
class EntranceCrashHandleActivityTest {

    private fun dialogOf(): Pair<EntranceCrashHandleActivity, AlertDialog> {
        FreshSettings.reset()
        p_2.f = null // a language chosen by an earlier test stays in memory
        val activity = Robolectric.buildActivity(EntranceCrashHandleActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    // Crash screen job: the dialog speaks the app's language (German here); install opens the store page.
    @Test
    @Config(qualifiers = "de")
    fun dialogInAppLanguageInstallOpensStore() {
        val (activity, dialog) = dialogOf()
        assertEquals("Tipp", activity.dialogTitle)
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString!!.endsWith("id=" + activity.packageName))
    }

    // French texts show their apostrophes as typed, with no escape left in them.
    @Test
    @Config(qualifiers = "fr")
    fun frenchTextsShowPlainApostrophes() {
        val (activity, dialog) = dialogOf()
        assertEquals("L'installer", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertTrue(activity.dialogMessage.contains("s'il vous"))
    }

    // Crash screen job: the feedback button opens the feedback path.
    @Test
    fun feedbackButtonOpensFeedback() {
        val (activity, dialog) = dialogOf()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
