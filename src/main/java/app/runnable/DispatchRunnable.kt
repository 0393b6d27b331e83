/*
 * Runs one of several deferred actions chosen by kind, casting target and payload to the types its
 * branch expects and using position as an index, request code or value. The two constructors store
 * the same four fields. Branches cover callback delivery, a throttled volume list refresh,
 * centering a list item, activity result delivery and fanning an event out to a listener set.
 */
package app.runnable

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.m_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.core2.ListenerEvent
import app.core2.ListenerHolder
import app.dialog2.EqPresetDialog
import app.settings.AppSettings
import app.volume.ui.VolumeFragment
import com.inmobi.media.Ki
import com.inmobi.media.a2_2
import com.inmobi.media.gi
import com.inmobi.media.la
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet
import app.permission.PermissionHelper
import lanrilor.sound.loud.speaker.booster.main.equalizer.EqEditActivity

class DispatchRunnable : Runnable {
    val kind: Int
    val target: kotlin.Any?
    val position: Int
    val payload: kotlin.Any?

    constructor(target: kotlin.Any?, position: Int, payload: kotlin.Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.position = position
        this.payload = payload
    }

    /**
     * Same fields as the first constructor; only position and payload swap places in the parameter
     * list.
     */
    constructor(target: kotlin.Any?, payload: kotlin.Any?, position: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.position = position
    }

    override fun run() {
        when (kind) {
            // Position and payload pass straight to the callback, with payload required to be
            // Serializable or null.
            0 -> (target as CallbackHolder).callback.deliver(position, payload as Serializable?)
            1 -> {
                val volumeFragment = target as VolumeFragment
                // While the user drags, a refresh closer than delayMillis to lastUpdateTime is
                // dropped: with lastUpdateTime 1000, delayMillis 300 and a clock of 1200, diff is
                // 200 and the method returns. A zero lastUpdateTime skips the check; once a
                // refresh passes, the drag flag and timestamp are cleared.
                if (volumeFragment.isUserDragging) {
                    val lastUpdateTime = volumeFragment.lastUpdateTime
                    if (lastUpdateTime != 0L) {
                        // Strictly increasing timestamp: never repeats a previous value.
                        val now = System.currentTimeMillis()
                        val lastRequestTime = PermissionHelper.lastRequestTime
                        // The clock lives in PermissionHelper.lastRequestTime, so each call
                        // advances that shared field: stored 5000 with a wall clock of 4990 gives
                        // 5001.
                        val actualNow = if (now > lastRequestTime) {
                            PermissionHelper.lastRequestTime = now
                            now
                        } else {
                            PermissionHelper.lastRequestTime = lastRequestTime + 1
                            lastRequestTime + 1
                        }
                        val diff = actualNow - lastUpdateTime
                        if (diff < volumeFragment.delayMillis) {
                            return
                        }
                    }
                    volumeFragment.isUserDragging = false
                    volumeFragment.lastUpdateTime = 0L
                }
                val adapter = volumeFragment.volumeAdjustAdapter
                // payload must be a FragmentActivity. The volume level is read when the runnable runs, not when
                // it is posted.
                val settings = AppSettings.Companion.getInstance(payload as FragmentActivity).getTileSize()
                // position, fixed when the runnable was built, becomes the adapter scale and the
                // tile size becomes its offset before a full rebind.
                adapter.scale = position.toFloat()
                adapter.offset = settings
                adapter.notifyDataSetChanged()
            }
            2 -> {
                val layoutManager = target as GridLayoutManager
                // An item not laid out at that position ends the branch. The offset centers it:
                // parent 600 and child 100 give 250; with no recycler view the parent height
                // counts as 0 and the offset goes negative.
                val child = layoutManager.findViewByPosition(position) ?: return
                val parentHeight = (payload as EqPresetDialog).recyclerView?.height ?: 0
                layoutManager.scrollToPositionWithOffset(position, (parentHeight - child.height) / 2)
            }
            3 -> {
                val layoutManager = target as LinearLayoutManager
                val child = layoutManager.findViewByPosition(position) ?: return
                val parentHeight = (payload as EqEditActivity).eqEditRecyclerView.height
                layoutManager.scrollToPositionWithOffset(position, (parentHeight - child.height) / 2)
            }
            4 -> {
                val activity = target as m_2
                val result = (payload as SynchronousResult<*>).value
                // A request code with no key ends the branch. Without a registered callback the
                // result is parked in parsedPendingResults and its pending entry removed; with
                // one, it is delivered only if the key was still in launchedKeys, and removing it
                // stops a second result from being delivered for that key.
                val key = activity.requestCodeToKey[position] ?: return
                val pending = activity.keyToCallback[key]
                if (pending?.callback == null) {
                    activity.pendingResults.remove(key)
                    activity.parsedPendingResults[key] = result
                } else if (activity.launchedKeys.remove(key)) {
                    pending.callback.onActivityResult(result)
                }
            }
            5 -> {
                (target as m_2).dispatchResult(
                    position, 0,
                    Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra(
                            "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                            payload as IntentSender.SendIntentException
                        )
                )
            }
            6 -> {
                a2_2.a(target as a2_2, payload as gi, position)
            }
            7 -> {
                la.a(target as gi, payload as la, position)
            }
            8 -> {
                (target as Ki).onGreatestScrollPercentageIncreased(position, payload as Bundle?)
            }
            else -> {
                // The copy-on-write set is iterated over a snapshot, so holders added or removed
                // while events run do not disturb the loop. Pending holders are skipped; the rest
                // record position unless it is -1, are marked released and get the event with
                // their key.
                for (holder in target as CopyOnWriteArraySet<ListenerHolder>) {
                    if (!holder.pending) {
                        if (position != -1) {
                            holder.state.add(position)
                        }
                        holder.released = true
                        (payload as ListenerEvent).invoke(holder.key)
                    }
                }
            }
        }
    }
}
