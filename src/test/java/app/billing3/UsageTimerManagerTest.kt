package app.billing3

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UsageTimerManagerTest {

    // Usage report job: while a core function runs the timer logs Continue_Duration at minutes
    // 1-10, 15, 20 and 30 (short test mode: a "minute" is 600 ms) through the analytics wrapper.
    @Test
    fun logsContinueDurationAtNamedMinutes() {
        ShadowLog.clear()
        UsageTimerManager.getInstance().start(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19))
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
            .filter { it.contains("Continue_Duration") }
            .map { Regex("action=(\\d+min)").find(it)!!.groupValues[1] }
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 30).map { "${it}min" }, logged)
    }
}
