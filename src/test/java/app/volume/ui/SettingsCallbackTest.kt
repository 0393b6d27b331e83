package app.volume.ui

import android.content.Intent
import android.support.v4.media.session.p_2
import androidx.fragment.app.FragmentActivity
import app.language.AppLanguage
import lanrilor.sound.loud.speaker.booster.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsCallbackTest {

    // Language job: the picker's choice (SettingsCallback type 6) is saved, and the main screen is
    // restarted as a new task in that locale.
    @Test
    fun pickedLanguageIsSavedAndMainRestartsInIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettingsCallback(activity, 6).invoke(AppLanguage.ES)
        p_2.f = null // forget the in-memory choice: read it back from the saved setting
        assertEquals(AppLanguage.ES, p_2.s(activity))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertEquals("es", p_2.P(activity.applicationContext).resources.configuration.locales[0].language)
    }
}
