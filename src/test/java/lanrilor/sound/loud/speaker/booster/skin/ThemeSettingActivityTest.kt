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
import theme.ThemeManager
import ads2.InterstitialAdController
import org.junit.Assert.assertFalse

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

    // Theme job: a free theme (free1, cell 6) is applied and saved in AppSettings.themeName.
    @Test
    fun freeThemeIsAppliedAndSaved() {
        val activity = openBehindCheck()
        tapTheme(activity, 6)
        assertEquals("free1", AppSettings.getInstance(activity).getThemeName())
    }

    // Theme job: a paid theme (cost1, cell 1) while not premium opens the unlock dialog, theme unchanged.
    @Test
    fun paidThemeNotPremiumOpensUnlockDialog() {
        val activity = openBehindCheck()
        val before = AppSettings.getInstance(activity).getThemeName()
        tapTheme(activity, 1)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ThemeFragment>().firstOrNull()
        assertNotNull(dialog)
        assertEquals(before, AppSettings.getInstance(activity).getThemeName())
    }

    // Theme job (restart): the picked theme is read back by a fresh start: settings caches and the
    // theme cache dropped, SharedPreferences kept; the new screen sets the saved theme before its
    // check stops it. The theme key is the shared blank key, so only save-then-reload is checked.
    @Test
    fun pickedThemeSurvivesRestart() {
        testutil.FreshSettings.reset()
        ThemeManager.getInstance().cachedName = null
        tapTheme(openBehindCheck(), 7)   // free2
        testutil.FreshSettings.reset()
        ThemeManager.getInstance().cachedName = null   // a new process has no cached name
        val fresh = Robolectric.buildActivity(ThemeSettingActivity::class.java)
        runCatching { fresh.create() }
        assertEquals(2131951921, fresh.get().themeResId)   // free2's style (AdUtils.getThemeStyleResId)
    }

    private fun openUnlockDialog(): Pair<ThemeSettingActivity, ThemeFragment> {
        testutil.FreshSettings.reset()
        val activity = openBehindCheck()
        tapTheme(activity, 1)   // cost1, paid, not premium
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<ThemeFragment>().single()
    }

    private fun click(view: View) {
        view.setTag(R.id.last_click_timestamp_tag, 0L)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Unlock dialog job: its buy button opens the subscription screen, from "Pop".
    @Test
    fun unlockDialogBuyOpensIap() {
        val (activity, dialog) = openUnlockDialog()
        click(dialog.requireDialog().findViewById(R.id.container))
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.component!!.className.contains("Iap"))
        assertEquals("Pop", started.getStringExtra(com.bumptech.glide.d_2.n("", "")))
    }

    // Unlock dialog job: watch-ad asks for a rewarded ad (spinner shown). AdLoader3's package check
    // (its expected value stays unset, README) reports the end of the load and then throws; the
    // dialog comes back with its buttons (ThemeRunnable 2), theme still locked.
    @Test
    fun unlockDialogWatchAdEndsAtPackageCheckAndRestoresDialog() {
        val (activity, dialog) = openUnlockDialog()
        val before = AppSettings.getInstance(activity).getThemeName()
        val error = runCatching { click(dialog.requireDialog().findViewById(R.id.anotherContainer)) }.exceptionOrNull()
        assertEquals("Ad config error, please check package name.", error?.message)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(InterstitialAdController.getInstance().isLoading)
        assertEquals(View.VISIBLE, dialog.contentView!!.visibility)
        assertEquals(View.GONE, dialog.loadingView!!.visibility)
        assertTrue(dialog.isAdded)
        assertEquals(before, AppSettings.getInstance(activity).getThemeName())
    }
}
