package lanrilor.sound.loud.speaker.booster.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.settings.AppSettings
import lanrilor.sound.loud.speaker.booster.R
import lanrilor.sound.loud.speaker.booster.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoosterWidgetProviderTest {

    // Settings singletons outlive a test; start and leave each test with fresh ones.
    @Before @After
    fun fresh() = testutil.FreshSettings.reset()

    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    // Robolectric gives a configuration context its own AppWidgetManager; keep the app's one.
    private val ctx = object : ContextWrapper(app) {
        override fun createConfigurationContext(c: Configuration): Context = app
    }
    private fun update() = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
    private fun status(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.tv_status).text.toString()

    // Job: booster widget shows the boost percent and on/off state.
    @Test
    fun boosterWidgetShowsPercent() {
        val id = widgets.createWidget(BoosterWidgetProvider::class.java, 2131558599)
        AppSettings.getSettings(app).setTileSize(40f)
        BoosterWidgetProvider().onReceive(ctx, update())
        assertEquals("+40%", status(id))
        AppSettings.getSettings(app).setTileSize(0f)
        BoosterWidgetProvider().onReceive(ctx, update())
        assertEquals("0%", status(id))
    }

    // Job: a widget button sends its action to WakeReceiver, which hands it to WakeActivity
    // (the blank action is also a player action and no player is chosen, so the receiver never
    // takes the direct handleAction path); with no screen open WakeActivity opens the app.
    @Test
    fun widgetButtonGoesThroughWakeReceiverAndOpensApp() {
        widgets.createWidget(BoosterWidgetProvider::class.java, 2131558599)
        BoosterWidgetProvider().onReceive(ctx, update())
        val button = PendingIntent.getBroadcast(
            app, "".hashCode(), Intent(app, WakeReceiver::class.java).setAction(""),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
        assertNotNull(button)
        button.send()
        shadowOf(Looper.getMainLooper()).idle()
        val wake = shadowOf(app).nextStartedActivity
        assertEquals(WakeActivity::class.java.name, wake.component!!.className)
        val activity = Robolectric.buildActivity(WakeActivity::class.java, wake).setup().get()
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // Job: EQ widgets (small and large) show EQ on/off.
    @Test
    fun eqWidgetsShowEqState() {
        // The EQ flag and the boost share the blank key: read the boost first (cached), as the
        // running app has, or switching EQ reads the Boolean back as the boost's Float.
        AppSettings.getSettings(app).getTileSize()
        AppSettings.getSettings(app).setOverlayEnabled(true)
        for (provider in listOf(EqSmallWidgetProvider(), EqLargeWidgetProvider())) {
            val id = widgets.createWidget(provider.javaClass, 2131558610)
            AppSettings.getSettings(app).setOverlayEnabled(true)
            provider.onReceive(ctx, update())
            val on = shadowOf(widgets.getViewFor(id).findViewById<ImageView>(R.id.img_widget_state).drawable).createdFromResId
            AppSettings.getSettings(app).setOverlayEnabled(false)
            provider.onReceive(ctx, update())
            val off = shadowOf(widgets.getViewFor(id).findViewById<ImageView>(R.id.img_widget_state).drawable).createdFromResId
            assertNotEquals(on, off)
        }
    }
}
