/*
 * Handler whose fixed type number selects one of several unrelated message protocols, each acting
 * on a target stored at construction and cast to the class that protocol expects when a message
 * arrives. handleMessage branches first on type and then on msg.what, so the same what value means
 * different things in different branches. The encoder branch forwards codec calls and stores
 * failures instead of throwing. The notification-listener and border branches repost delayed
 * messages to themselves until a condition stops them. A target whose class does not match its
 * type fails with a cast exception only when a message is handled.
 */
package app.audio

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager
import app.broadcast.PendingBroadcast
import app.coroutine.CoroutineLauncher
import app.marquee.BorderConfig
import app.marquee.MarqueeManager
import androidx.core.app.NotificationManagerCompat
import app.overlay.OverlayView
import app.receiver.ReceiverManager
import app.session2.SessionUpdateCoroutine
import app.settings3.SettingsStore
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import ltd.sd.common.core.service.DownloadService
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class MessageHandler : Handler {
    /**
     * Fixed for the handler's lifetime; values 0 to 7 have their own branches, and any other value
     * falls into the overlay branch.
     */
    val type: Int
    var target: Any? = null

    /**
     * With no looper given, the handler binds to the calling thread's looper; type 5 is the dialog
     * protocol, so target must hold a WeakReference before a button message arrives.
     */
    constructor() : super() {
        type = 5
    }

    constructor(target: Any?, type: Int) : super() {
        this.type = type
        this.target = target
    }

    constructor(target: Any?, looper: Looper, type: Int) : super(looper) {
        this.type = type
        this.target = target
    }

    /**
     * Type 4 always runs on the main looper and keeps the coroutine context that session-update
     * coroutines are launched in.
     */
    constructor(context: CoroutineContext) : super(Looper.getMainLooper()) {
        type = 4
        target = context
    }

    override fun handleMessage(msg: Message) {
        when (type) {
            0 -> {
                // In the encoder protocol, what 1 and 2 queue a plain or secure input buffer
                // described by a BufferMessage, 3 releases, and 4 applies a parameter Bundle.
                val encoder = target as AudioEncoder
                var request: BufferMessage? = null
                when (msg.what) {
                    1 -> {
                        request = msg.obj as BufferMessage
                        try {
                            encoder.codec.queueInputBuffer(
                                request.index,
                                0,
                                request.size,
                                request.presentationTimeUs,
                                request.flags
                            )
                        } catch (e: RuntimeException) {
                            // Only the first error is kept
                            val error = encoder.error
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                    }

                    2 -> {
                        request = msg.obj as BufferMessage
                        try {
                            // The secure queueing call runs while AudioEncoder.lock is held.
                            synchronized(AudioEncoder.lock) {
                                encoder.codec.queueSecureInputBuffer(
                                    request.index,
                                    0,
                                    request.cryptoInfo,
                                    request.presentationTimeUs,
                                    request.flags
                                )
                            }
                        } catch (e: RuntimeException) {
                            val error = encoder.error
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                    }

                    // No BufferMessage is involved here, so request stays null and nothing goes
                    // back to the pool.
                    3 -> encoder.releaser.release()
                    4 -> {
                        val params = msg.obj as Bundle
                        try {
                            encoder.codec.setParameters(params)
                        } catch (e: RuntimeException) {
                            val error = encoder.error
                            while (!error.compareAndSet(null, e) && error.get() == null) {
                            }
                        }
                    }
                    else -> {
                        val error = encoder.error
                        // An unknown code is stored as an IllegalStateException whose message is
                        // that code; what 9 gives the message "9".
                        val e = IllegalStateException(msg.what.toString())
                        while (!error.compareAndSet(null, e) && error.get() == null) {
                        }
                    }
                }
                // A BufferMessage from what 1 or 2 goes back to the shared pool whether the codec
                // call succeeded or failed; the pool belongs to AudioEncoder, not to this encoder,
                // so it is locked.
                if (request != null) {
                    synchronized(AudioEncoder.bufferPool) {
                        AudioEncoder.bufferPool.add(request)
                    }
                }

            }
            1 -> {
                super.handleMessage(msg)
                val activity = target as MainActivity
                // listenerCheckWhat is both the code matched here and the code reposted, which
                // forms a polling loop.
                val i = activity.listenerCheckWhat
                // Polling continues only while activityResultPending is true; clearing it ends the
                // loop at the next tick.
                if (msg.what == i && activity.activityResultPending) {
                    val packages = NotificationManagerCompat.getEnabledListenerPackages(activity)
                    // Once the app's package is among the enabled notification listener packages,
                    // MainActivity is brought back to the top; otherwise the check repeats 200 ms
                    // later.
                    if (packages.contains(activity.packageName)) {
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        activity.startActivity(intent)
                    } else sendEmptyMessageDelayed(
                        i,
                        200
                    )
                }

            }
            // What 0 stops the download service; other codes are ignored.
            2 -> if (msg.what == 0) {
                (target as DownloadService).stopSelf()
            }
            3 -> {
                super.handleMessage(msg)
                // The volume protocol reacts only to what 1, and obj must be a non-null Boolean or
                // the cast throws.
                if (msg.what == 1) {
                    val arg1 = msg.arg1
                    val arg2 = msg.arg2
                    val flag = msg.obj as Boolean
                    (target as VolumeListener).onVolumeChanged(arg1, arg2, flag)
                }

            }
            4 -> {
                if (msg.what == 3) {
                    val data = msg.data
                    // A message without the SessionUpdateExtra string still launches the
                    // coroutine, with an empty extra.
                    val extra = data?.getString("SessionUpdateExtra") ?: ""
                    CoroutineLauncher.launch(
                        CoroutineLauncher.scope(target as CoroutineContext),
                        null,
                        SessionUpdateCoroutine(extra, null),
                        3
                    )
                } else {
                    msg.toString()
                    super.handleMessage(msg)
                }

            }
            5 -> {
                // Codes -1, -2 and -3 are the DialogInterface button codes; the listener in obj
                // receives the dialog from the weak reference, which is null once the dialog has
                // been collected.
                when (msg.what) {
                    -1, -2, -3 -> (msg.obj as DialogInterface.OnClickListener).onClick(
                        (target as WeakReference<*>).get() as DialogInterface?,
                        msg.what
                    )

                    // What 1 carries the dialog itself in obj and dismisses it.
                    1 -> (msg.obj as DialogInterface).dismiss()
                }

            }
            6 -> if (msg.what == 1) {
                val manager = target as ReceiverManager
                var size = 0
                var records = emptyArray<PendingBroadcast?>()
                do {
                    // The pending list is copied and cleared under the receivers lock, so
                    // broadcasts queued during delivery wait for a later message; an empty list
                    // ends handling at once.
                    synchronized(manager.receivers) {
                        size = manager.pending.size
                        if (size <= 0) return
                        records = arrayOfNulls(size)
                        manager.pending.toArray(records)
                        manager.pending.clear()
                    }
                } while (size <= 0)
                // Each record goes to its receivers that are still registered.
                for (record in records) {
                    // Delivery happens after the lock is released, so onReceive runs without
                    // manager.receivers held.
                    for (rec in record!!.receivers) {
                        if (!rec.dead) rec.receiver.onReceive(manager.context, record.intent)
                    }
                }
            } else super.handleMessage(msg)

            7 -> {
                super.handleMessage(msg)
                val config = target as BorderConfig
                // Each tick grows holeWidth and holeHeight, clamps both to the range 0 to 1,
                // copies them into the settings entry for the current label, and posts the next
                // tick.
                if (msg.what == config.messageWhat) {
                    val a = config.activity
                    if (!a.isFinishing && !a.isDestroyed) {
                        // With cornerRadius 10 and step 1, this adds 10 × 1 × 0.6 / 1000 = 0.006
                        // per tick.
                        config.holeWidth += config.cornerRadius * config.step * 0.6f / 1000f
                        if (config.holeWidth < 0f) config.holeWidth = 0f else if (config.holeWidth > 1f) config.holeWidth = 1f
                        // The height also scales by aspectRatio, so strokeWidth 10, step 1 and
                        // aspectRatio 2 add 0.012 per tick.
                        config.holeHeight += config.strokeWidth * config.step * 0.6f * config.aspectRatio / 1000f
                        if (config.holeHeight < 0f) config.holeHeight = 0f else if (config.holeHeight > 1f) config.holeHeight = 1f
                        val provider = SettingsStore.provider
                        // Labels other than the two hole shapes still change the config but store
                        // nothing.
                        when (provider.s(a).label) {
                            "hole_round" -> {
                                provider.s(a).cachedScaleA = config.holeWidth
                                provider.s(a).cachedPaddingA = config.holeHeight
                            }
                            "hole_circle" -> {
                                provider.s(a).cachedScaleB = config.holeWidth
                                provider.s(a).cachedPaddingB = config.holeHeight
                            }
                        }
                        // No next tick is posted once visible is false or the activity is
                        // finishing or destroyed, and the animation stops.
                        if (config.visible) sendEmptyMessageDelayed(config.messageWhat, 5)
                    }
                }

            }
            else -> {
                // Only a Boolean obj is acted on: true shows or edits the global marquee, and
                // false tears it down.
                super.handleMessage(msg)
                (msg.obj as? Boolean)?.let { isOverlay ->
                    val manager = target as MarqueeManager
                    if (isOverlay) {
                        val overlay = manager.marquees["global"]
                        val app = manager.application
                        // An already showing global marquee is edited in place rather than
                        // duplicated.
                        if (overlay != null && overlay.isShowing) manager.editMarquee(
                            app,
                            "global"
                        ) else {
                            // The new view is made 80% opaque and given the application overlay
                            // window type; each change is applied through updateLayout only when
                            // layout params exist.
                            val view = OverlayView(app)
                            val alphaParams = view.layoutParams
                            if (alphaParams != null) {
                                alphaParams.alpha = 0.8f
                                view.updateLayout()
                            }
                            val typeParams = view.layoutParams
                            if (typeParams != null) {
                                typeParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                view.updateLayout()
                            }
                            manager.addMarquee(view, app, true, "global")
                            // onGlobalShown fires only for a newly added overlay, not for an edit.
                            manager.onGlobalShown?.invoke()
                        }
                    } else {
                        // Hide and release run before the entry is removed from both maps; with no
                        // global entry, the safe calls do nothing.
                        manager.marquees["global"]?.hide()
                        manager.marquees["global"]?.release()
                        manager.marquees.remove("global")
                        manager.marqueeStates.remove("global")
                    }
                }

            }
        }
    }
}
