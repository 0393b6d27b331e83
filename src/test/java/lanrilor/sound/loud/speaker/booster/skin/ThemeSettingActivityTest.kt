package lanrilor.sound.loud.speaker.booster.skin

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.ThemeFragment

@RunWith(RobolectricTestRunner::class)
class ThemeSettingActivityTest {

    // The signature check in initView stays (blank expected value): it throws. The grid is then set up
    // by the screen's own initData, and the cells are tapped as the user would.
    private fun openBehindCheck(): ThemeSettingActivity {
        val controller = Robolectric.buildActivity(ThemeSettingActivity::class.java)
        val failed = runCatching { controller.create() }.isFailure
        assertTrue("signature check must stop the screen", failed)
        val activity = controller.get()
        // initData is protected: the screen's own grid setup, run as BaseActivity.onCreate would after the check
        ui.base.BaseActivity::class.java.getDeclaredMethod("initData").apply { isAccessible = true }.invoke(activity)
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun tapTheme(activity: ThemeSettingActivity, position: Int) {
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        val holder = grid.findViewHolderForAdapterPosition(position)!!
        holder.itemView.findViewById<View>(R.id.theme_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Theme job 1: a free theme (free1, cell 6) is applied and saved in AppSettings.themeName.
    @Test
    fun freeThemeIsAppliedAndSaved() {
        val activity = openBehindCheck()
        tapTheme(activity, 6)
        assertEquals("free1", AppSettings.getInstance(activity).getThemeName())
    }

    // Theme job 2: a paid theme (cost1, cell 1) while not premium opens the unlock dialog, theme unchanged.
    @Test
    fun paidThemeNotPremiumOpensUnlockDialog() {
        val activity = openBehindCheck()
        val before = AppSettings.getInstance(activity).getThemeName()
        tapTheme(activity, 1)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ThemeFragment>().firstOrNull()
        assertNotNull(dialog)
        assertEquals(before, AppSettings.getInstance(activity).getThemeName())
    }
}
