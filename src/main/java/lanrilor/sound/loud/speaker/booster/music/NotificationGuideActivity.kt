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

class NotificationGuideActivity : Activity() {

    lateinit var tvTip: AppCompatTextView
    lateinit var tvOk: View

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(p_2.P(newBase))
        p_2.P(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558448)
        Analytics.setupStatusBar(window, false)
        val settings = AppSettings.instance.get(this)
        settings.cachedShowGuide = false
        PrefsStore.get(settings.context).putBoolean(AppSettings.KEY_SHOW_GUIDE, false)
        tvOk = findViewById(2131362878)
        AdUtils.setClickWithDelay(ClickHandler(this, 12), tvOk)
        tvTip =  findViewById(2131362881)
        val text = getString(2131886596) + ":"
        val allText = text + " " + getString(2131886512, getString(2131886125))
        val spannableString = SpannableString(allText)
        try {
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, 2131099701)),allText.indexOf(text), allText.indexOf(text) + text.length, 33)
            tvTip.text = spannableString
        } catch (e: Exception) {
            tvTip.text = allText
        }
        // Abort if the signing certificate does not match the expected one
        try {
            val signature = IntegrityCheck.getSignature(this).substring(66, 97)
            val bytes = signature.toByteArray()
            val expected = "a636a5300d06092a864886f70d01010".toByteArray()
            if (System.currentTimeMillis() % 2 == 0L) {
                // compare only a prefix of random length
                val end = IntegrityCheck.random.nextInt(0, bytes.size / 2)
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
