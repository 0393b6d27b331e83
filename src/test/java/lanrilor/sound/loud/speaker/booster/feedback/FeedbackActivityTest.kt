/*
 * Drives the feedback screen through its click handlers: a helper clears each view's last-click
 * stamp before clicking and then runs the main looper, so repeated taps on one view are not
 * dropped and posted work finishes. The first test checks the length gate and the wrapper intent
 * around the e-mail; the second feeds a fake picked image through the result path and checks that
 * the mail carries it as a provider URI.
 */
package lanrilor.sound.loud.speaker.booster.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppConstants
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    private fun click(view: View) {
        // Resetting the stamp to 0 lets back-to-back clicks on the same view pass the click guard.
        view.setTag(R.id.last_click_timestamp_tag, 0L)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Feedback job: under 6 characters submit refuses; with a category and 6+ characters it sends
    // an e-mail intent (for result 651) to the feedback address with the text.
    // The signature check here only reports tampering (blank expected value), so the screen opens.
    @Test
    fun submitRefusesShortTextAndSendsEmail() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val chips = activity.findViewById<ViewGroup>(R.id.flProblems)
        // Picks the first category chip, since sending needs a category as well as text.
        click(chips.getChildAt(0))
        val input = activity.findViewById<EditText>(R.id.etFeedbackContent)
        val submit = activity.findViewById<View>(R.id.ivFeedbackBt)
        // "short" has 5 characters, one under the minimum, so no activity may be started for
        // result.
        input.setText("short")
        click(submit)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        input.setText("The bass boost crackles")
        click(submit)
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(651, sent.requestCode)
        // The started intent is a wrapper; the actual send intent sits in its EXTRA_INTENT.
        val mail = sent.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(AppConstants.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The bass boost crackles"))
    }

    // Feedback job: a picked photo (request 9019) is copied to the cache, shared through the
    // manifest's FileProvider, shown in the photo list and attached to the e-mail.
    @Test
    fun pickedPhotoShowsAndIsAttached() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val picked = Uri.parse("content://media.test/images/1")
        // Registers a three-byte stream for the URI so the activity's copy into the cache has data
        // to read.
        shadowOf(activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        click(activity.findViewById(R.id.ivFeedbackAddPhotos))
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Hands the picker's result straight to the activity as if the user chose the registered
        // URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(Looper.getMainLooper()).idle()
        val thumb = activity.findViewById<RecyclerView>(R.id.rcyPhotos).getChildAt(0).findViewById<View>(R.id.thumbnail)
        // A nonzero width shows the photo row was bound and laid out, not just added.
        assertTrue(thumb.width > 0)
        activity.findViewById<EditText>(R.id.etFeedbackContent).setText("Photo of the crash")
        click(activity.findViewById(R.id.ivFeedbackBt))
        val mail = shadowOf(activity).nextStartedActivityForResult.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val photo = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // Only the authority is checked: the shared URI must come from the provider named after
        // the package plus ".provider".
        assertEquals("${activity.packageName}.provider", photo.authority)
    }
}
