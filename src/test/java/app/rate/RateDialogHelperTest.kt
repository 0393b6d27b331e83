package app.rate

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.StarCheckView
import androidx.fragment.app.FragmentActivity
import app.prompt.RateConfig
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.setting.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RateDialogHelperTest {

    // Shows the dialog as the settings row does (flags 58) and taps a star.
    private fun tap(activity: FragmentActivity, star: Int): Dialog {
        // The app's remote default keeps the dialog off (show_rate "0"); the remote value turns it on.
        RateConfig.keepAliveManager.getRateConfig().showRate = "1"
        RateDialogHelper.showRateDialog(activity, null, 58)
        return ShadowDialog.getLatestDialog().also { it.findViewById<View>(star).performClick() }
    }

    // Taps a star and submits.
    private fun rate(star: Int): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        tap(activity, star).findViewById<View>(R.id.mBtnSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    // Rate job: a star tap swaps the face icon in one short animation and fills the stars up to it;
    // then the main looper goes idle.
    @Test
    fun starTapAnimationEnds() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = tap(activity, R.id.star_4)
        val icon = dialog.findViewById<View>(R.id.mImgHeader)
        // Task by task, so that an animation that restarts itself fails here instead of hanging idle().
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (looper.nextScheduledTaskTime != Duration.ZERO) looper.runOneTask() }
        assertEquals(1f, icon.scaleX)
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
        // The stars are drawn as they were set, though the rating's pop cancels each star's own.
        val stars = listOf(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5)
            .map { dialog.findViewById<StarCheckView>(it) }
        assertEquals(listOf(true, true, true, true, false), stars.map { it.b })
    }

    // Rate job: 5 stars open the store page (Play Store app) and save the rating.
    @Test
    fun fiveStarsOpenStoreAndSaveRating() {
        val activity = rate(R.id.star_5)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        assertEquals(5, AppSettings.getInstance(activity).getRatingScore())
    }

    // Rate job: 1–4 stars go to the feedback path (the FAQ in its rating mode).
    @Test
    fun fewerStarsGoToFeedbackPath() {
        val activity = rate(R.id.star_3)
        assertEquals(FaqActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
