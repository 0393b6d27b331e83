/*
 * Tests that message 1 of MessageHandler delivers queued local broadcasts: the receiver registered
 * for the action play receives the intent, and the manager's pending queue ends up empty.
 */
package app.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Message
import app.broadcast.PendingBroadcast
import app.receiver.ReceiverManager
import app.receiver.ReceiverRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageHandlerTest {

    // Job: local broadcasts. Message 1 hands each pending broadcast to its live receivers and
    // empties the queue.
    @Test
    fun pendingBroadcastsReachTheirReceivers() {
        val manager = ReceiverManager(RuntimeEnvironment.getApplication())
        val received = ArrayList<String?>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                received.add(intent?.action)
            }
        }
        // The record pairs the filter with the receiver, and the pending broadcast lists the
        // records it should reach.
        val record = ReceiverRecord(IntentFilter("play"), receiver)
        manager.pending.add(PendingBroadcast(Intent("play"), arrayListOf(record)))
        // The main looper is given, but the message below is handled by a direct call, not posted.
        val handler = MessageHandler(manager, Looper.getMainLooper(), 6)
        // A direct call delivers the broadcast at once, so no looper idling is needed before the
        // asserts.
        handler.handleMessage(Message.obtain(handler, 1))
        assertEquals(listOf("play"), received)
        assertTrue(manager.pending.isEmpty())
    }
}
