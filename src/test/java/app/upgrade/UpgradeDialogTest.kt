package app.upgrade

import android.os.Looper
import android.view.View
import android.widget.TextView
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.upgradelib.encrypt.DebugUpgradeActivity
import org.junit.Assert.assertEquals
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

    // The debug screen's A1 button shows the update prompt with its texts.
    private fun shown(): UpgradeDialog {
        val activity = Robolectric.buildActivity(DebugUpgradeActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.show_upgrade_dialog_a1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as UpgradeDialog
        assertTrue(dialog.isShowing)
        assertFalse(dialog.behavior.isHideable)   // showBottomSheet keeps the sheet up
        val message = dialog.findViewById<TextView>(R.id.upgrade_message)!!
        assertEquals(activity.getString(R.string.upgrade_message), message.text.toString())
        assertTrue(message.height > 0)
        return dialog
    }

    // Update prompt job: "later" (DialogClickListener 0) closes the prompt.
    @Test
    fun laterCloses() {
        val dialog = shown()
        dialog.findViewById<View>(R.id.upgrade_later)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    // Update prompt job: "update" (DialogClickListener 1) runs the update path, the store's update
    // check (the Play Core stand-in finds no update, so no flow launches), and closes the prompt.
    @Test
    fun updateChecksForUpdateAndCloses() {
        val dialog = shown()
        dialog.findViewById<View>(R.id.upgrade_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(session.AnalyticsSession.getInstance().upgradeClicked)
        assertTrue(dialog.model!!.isUpToDate())
    }
}
