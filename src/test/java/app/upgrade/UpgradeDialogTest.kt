package app.upgrade

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ic.UpgradeDialogClickListener
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpgradeDialogTest {

    private fun shown(): Pair<AppCompatActivity, UpgradeDialog> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UpgradeDialogClickListener(activity, 0).onClick(View(activity))   // the prompt's debug caller
        shadowOf(Looper.getMainLooper()).idle()
        return activity to ShadowDialog.getLatestDialog() as UpgradeDialog
    }

    // Update prompt job: close button (op 0) closes the prompt.
    @Test
    fun closeDismisses() {
        val (_, dialog) = shown()
        assertTrue(dialog.isShowing)
        DialogClickListener(dialog, 0).onClick(View(dialog.context))
        assertFalse(dialog.isShowing)
    }

    // Update prompt job: upgrade (op 1) starts the update flow; the Play Core stand-in has no
    // update, so nothing is launched and the prompt closes.
    @Test
    fun upgradeRunsUpdateFlowAndCloses() {
        val (activity, dialog) = shown()
        DialogClickListener(dialog, 1).onClick(View(dialog.context))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(session.AnalyticsSession.getInstance().upgradeClicked)
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }
}
