package lanrilor.sound.loud.speaker.booster.main

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityRoutingTest {

    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    // The three handlers in the order onCreate/onNewIntent call them with the intent's action.
    // (onNewIntent itself goes on to applyTheme, which stops at a Lottie asset not in the build.)
    private fun route(activity: MainActivity, action: String) {
        activity.handleNotificationAction(action)
        activity.handleWidgetAction(action)
        activity.handleFloatAction(action, null)
    }

    // Job: an action given to MainActivity shows the page it names. The create stops at
    // initData's signature check (kept in force). The named page actions (Actions.notifyHomeAction,
    // widgetMusicAction ...) are all "", which carries none of the NOTIFY_/WIDGET_/FLOAT_ prefixes:
    // what the notification, widget and ball send is ignored, and every prefixed action falls to the
    // booster page (tab 0), so home/music/booster page actions can't be told apart.
    @Test
    fun prefixedActionShowsBoosterPageAndBlankActionIsIgnored() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        var cause = runCatching { controller.create() }.exceptionOrNull()
        while (cause != null && cause !is SecurityException) cause = cause.cause
        assertTrue(cause is SecurityException)
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager>(2131362400)
        for (action in listOf("NOTIFY_PAGE", "WIDGET_PAGE")) {
            pager.setCurrentItem(1, false)
            route(activity, action)
            assertEquals(action, 0, pager.currentItem)
        }
        // The hidden page action and a float action that names no page leave the shown page alone.
        for (action in listOf(data.Actions.widgetMusicAction(), "FLOAT_PAGE")) {
            pager.setCurrentItem(1, false)
            route(activity, action)
            assertEquals(action, 1, pager.currentItem)
        }
    }
}
