/*
 * Checks PromptManager's batching: three prompt requests made inside one window each get exactly
 * one answer, and only the highest priority, 6, is granted.
 */
package app.prompt

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PromptManagerTest {

    // Job: prompt chain. Of the prompts asked within the batch window the highest priority wins.
    @Test
    fun highestPriorityInBatchIsGrantedOthersRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableMapOf<Int, Boolean>()
        // The test sets isReady to false before making the requests.
        PromptManager.isReady = false
        PromptManager.requestPrompt(activity, 3) { answers[3] = it }
        PromptManager.requestPrompt(activity, 6) { answers[6] = it }
        PromptManager.requestPrompt(activity, 5) { answers[5] = it }
        // Advancing the main looper 300 ms closes the batch window, so every answer has arrived
        // before the map is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(mapOf(3 to false, 6 to true, 5 to false), answers)
    }
}
