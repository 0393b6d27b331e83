/*
 * Checks that UpdateManager.checkForUpdate reports exactly one result, false, to its
 * UpgradeListener and leaves isUpdateAvailable false.
 */
package app.update

import android.os.Looper
import callback.UpgradeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {

    // Settings job: with the Play Core stand-in the check finds no update, so no prompt is offered.
    @Test
    fun checkFindsNoUpdate() {
        val manager = UpdateManager()
        val results = mutableListOf<Boolean>()
        manager.checkForUpdate(RuntimeEnvironment.getApplication(), object : UpgradeListener {
            override fun onResult(granted: Boolean) { results.add(granted) }
        })
        // The result may be delivered through the main looper, so the looper is idled before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing with listOf(false) also fails if the listener was called twice or never.
        assertEquals(listOf(false), results)
        assertFalse(manager.isUpdateAvailable)
    }
}
