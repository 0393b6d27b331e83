package lanrilor.sound.loud.speaker.booster.feedback

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    private fun click(view: View) {
        view.setTag(R.id.last_click_timestamp_tag, 0L)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Feedback job 3: under 6 characters submit refuses; with a category and 6+ characters it sends
    // an e-mail intent (for result 651) to the feedback address with the text.
    // The signature check here only reports tampering (blank expected value), so the screen opens.
    @Test
    fun submitRefusesShortTextAndSendsEmail() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val chips = activity.findViewById<ViewGroup>(R.id.flProblems)
        click(chips.getChildAt(0))
        val input = activity.findViewById<EditText>(R.id.etFeedbackContent)
        val submit = activity.findViewById<View>(R.id.ivFeedbackBt)
        input.setText("short")
        click(submit)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        input.setText("The bass boost crackles")
        click(submit)
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(651, sent.requestCode)
        val mail = sent.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(AppConstants.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("The bass boost crackles"))
    }
}
