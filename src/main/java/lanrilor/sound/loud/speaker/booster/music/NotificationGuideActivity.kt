/*
 * Shows a guide screen about notification access and records that the guide has been shown, both
 * in the cached settings and in persisted prefs. It wires the OK button through a delayed click
 * handler and builds a tip whose leading step label is colored. It then checks two 31-character
 * slices of the signature string against fixed values, calling the matching checker's fail() on a
 * mismatch or on any exception.
 */
package lanrilor.sound.loud.speaker.booster.music

import app.volume.ui.ClickHandler
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import signature.SignatureChecker as IntegrityCheck
import app.permission.PrefsStore
import analytics.Analytics
import app.settings.AppSettings
import signature.SignatureChecker as SignatureCheck
import ads.util.AdUtils
import java.util.Arrays
import lanrilor.sound.loud.speaker.booster.R

class NotificationGuideActivity : Activity() {

    lateinit var tvTip: AppCompatTextView
    lateinit var tvOk: View

    /**
     * The base context goes through p_2.P before super attaches it, and the activity goes through
     * p_2.P afterward, so the second call sees an activity whose base context is already set.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(p_2.P(newBase))
        p_2.P(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_guide)
        Analytics.setupStatusBar(window, false)
        val settings = AppSettings.instance.get(this)
        // The cached flag and the persisted key are both cleared, so later reads from either
        // source agree.
        settings.cachedShowGuide = false
        PrefsStore.get(settings.context).putBoolean(AppSettings.KEY_SHOW_GUIDE, false)
        tvOk = findViewById(R.id.tv_guide_ok)
        AdUtils.setClickWithDelay(ClickHandler(this, 12), tvOk)
        tvTip =  findViewById(R.id.tv_guide_tip)
        // text is a prefix of allText, so indexOf(text) is 0. If the step string is "Step", text
        // is "Step:" and the span covers 0 to 5.
        val text = getString(R.string.notification_guide_step) + ":"
        val allText = text + " " + getString(R.string.notification_guide_tip, getString(R.string.app_name))
        val spannableString = SpannableString(allText)
        try {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not take
            // the color.
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.music_guide_highlight)),allText.indexOf(text), allText.indexOf(text) + text.length, 33)
            tvTip.text = spannableString
        } catch (e: Exception) {
            // If setting the span throws, the plain text is still shown.
            tvTip.text = allText
        }
        // Abort if the signing certificate does not match the expected one
        try {
            // substring(66, 97) yields 31 characters, the same length as expected. A shorter
            // signature throws and goes to fail() below.
            val signature = IntegrityCheck.getSignature(this).substring(66, 97)
            val bytes = signature.toByteArray()
            val expected = "a636a5300d06092a864886f70d01010".toByteArray()
            // The parity of the current millisecond chooses between a partial prefix check and a
            // full Arrays.equals comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a prefix of random length
                val end = IntegrityCheck.random.nextInt(0, bytes.size / 2)
                // end is in 0..14 because bytes.size / 2 is 15, and the range is inclusive, so 1
                // to 15 leading bytes are compared. Each mismatch calls fail() again, because the
                // loop never breaks.
                for (i in 0..end) {
                    if (bytes[i] != expected[i]) {
                        IntegrityCheck.fail()
                    }
                }
            } else if (!Arrays.equals(expected, bytes)) {
                IntegrityCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheck.fail()
        }
        try {
            // This second check uses a different 31-character slice, 30 until 61, with the same
            // two-branch scheme.
            val signature = SignatureCheck.getSignature(this).substring(30, 61)
            val bytes = signature.toByteArray()
            val expected = "00c38cbdd767367540d7fdda7a61504".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a prefix of random length
                val end = SignatureCheck.random.nextInt(0, bytes.size / 2)
                for (i in 0..end) {
                    if (bytes[i] != expected[i]) {
                        SignatureCheck.fail()
                    }
                }
                // Returning here skips the full comparison, so Arrays.equals runs only on odd
                // milliseconds.
                return
            }
            if (!Arrays.equals(expected, bytes)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
    }
}
