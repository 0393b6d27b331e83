/*
 * Runs one of two message loops, fixed by which constructor built the handler. In mode 0 it
 * animates a BorderLightView: each animMessageWhat message advances the view's rotation, rotates
 * its sweep gradient about the view centre, redraws, and posts the next tick to itself while the
 * view stays visible. In mode 1 it unpacks a message Bundle for a weakly held b_2 and a Messenger
 * held weakly in the public context field. The context field is shared between modes with
 * different meanings, and mode 1 does nothing until a caller has set it to a live WeakReference.
 */
package app.handler

import android.content.Context
import android.graphics.Matrix
import android.graphics.Shader
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.support.v4.media.b_2
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.p_2
import app.settings3.SettingsStore
import java.lang.ref.WeakReference
import lanrilor.sound.loud.speaker.booster.borderlighting.view.BorderLightView

internal class MessageHandler : Handler {

    /**
     * Ticks run on the thread of the given looper, and the view is held strongly, so the handler
     * keeps it alive while messages are queued.
     */
    constructor(borderView: BorderLightView, context: Context, looper: Looper) : super(looper) {
        optMode = 0
        this.target = borderView
        this.context = context
    }

    /**
     * The no-argument super constructor binds to the calling thread's looper and throws if that
     * thread has none; context stays null here.
     */
    constructor(container: b_2) : super() {
        this.optMode = 1
        this.target = WeakReference(container)
    }

    // Mode 0: the view's Context; mode 1: a WeakReference to the callback Messenger
    var context: Any? = null
    /**
     * Either 0 or 1, fixed at construction; handleMessage treats any value but 0 as mode 1.
     */
    private val optMode: Int
    /**
     * A BorderLightView in mode 0, a WeakReference to b_2 in mode 1.
     */
    private val target: Any


    override fun handleMessage(msg: Message) {
        when (optMode) {
            0 -> {
                super.handleMessage(msg)
                if (msg.what == (target as BorderLightView).animMessageWhat) {
                    if (target.dragging) {
                        // While dragging, the step is defaultRadius * speed, e.g. 2 * 1.5 = 3
                        // degrees per tick; otherwise it is 1.6 times that, 4.8.
                        target.rotation =
                            (target.rotation + target.defaultRadius * target.speed)
                        (context as Context?)?.let {
                            // Hole size is re-read from settings on every tick, so changes show
                            // without restarting the animation.
                            if (target.borderType == "hole_round") {
                                val holeSizeX = SettingsStore.sharedLookup
                                    .s(it).scaleA
                                val holeSizeY = SettingsStore.sharedLookup
                                    .s(it).paddingA
                                target.holeX = holeSizeX
                                target.holeY = holeSizeY
                            } else {
                                val holeSizeX = SettingsStore.sharedLookup.s(it).scaleB
                                val holeSizeY = SettingsStore.sharedLookup.s(it).paddingB
                                target.holeX = holeSizeX
                                target.holeY = holeSizeY
                            }
                        }
                    } else {
                        target.rotation =
                            (target.rotation + target.defaultRadius * target.speed * 1.6f)
                    }
                    // Wraps the angle, e.g. 358 + 4.8 = 362.8 becomes 2.8.
                    target.rotation %= 360f
                    val sweepGradient: Shader? = target.sweepGradient
                    if (sweepGradient != null) {
                        // A fresh matrix each tick makes the rotation absolute from identity
                        // instead of piling onto the previous one.
                        val matrix = Matrix()
                        matrix.postRotate(
                            target.rotation,
                            target.viewWidth / 2.0f,
                            target.viewHeight / 2.0f
                        )
                        sweepGradient.setLocalMatrix(matrix)
                        target.paint.setShader(target.sweepGradient)
                        target.invalidate()
                    }
                    // Once the view is not visible, no further tick is posted, so the loop stops
                    // until animMessageWhat is sent again.
                    if (target.visible) {
                        sendEmptyMessageDelayed(
                            target.animMessageWhat,
                            target.animDuration
                        )
                    }
                }
            }
            else -> {

                // If either weak referent has been cleared, the message is dropped with no effect.
                val messengerRef = context as WeakReference<*>?
                if (messengerRef != null) {
                    if (messengerRef.get() != null) {
                        val weakReference = target as WeakReference<b_2?>
                        if (weakReference.get() != null) {
                            val data: Bundle = msg.data
                            p_2.o(data)
                            val connection: b_2? = weakReference.get()
                            val callback =
                                (context as WeakReference<Messenger?>).get()
                            try {
                                when (msg.what) {
                                    1 -> {
                                        p_2.o(data.getBundle("data_root_hints"))
                                        data.getString("data_media_item_id")
                                        data.getParcelable<MediaSessionCompat.Token?>(
                                            "data_media_session_token"
                                        )
                                        connection!!
                                    }
                                    2 -> {
                                        connection!!
                                    }
                                    3 -> {
                                        p_2.o(data.getBundle("data_options"))
                                        p_2.o(data.getBundle("data_notify_children_changed_options"))
                                        val string = data.getString("data_media_item_id")
                                        data.getParcelableArrayList<Parcelable>("data_media_item_list")
                                        // This is an identity check: the item list is only
                                        // examined for the Messenger stored as g.
                                        if (connection!!.g === callback) {
                                            if (connection.e.getOrDefault(string, null) != null) {
                                                throw ClassCastException()
                                            }
                                            android.support.v4.media.c_2.b
                                        }
                                    }
                                    else -> {
                                        msg.toString()
                                    }
                                }
                            } catch (ignored: BadParcelableException) {
                                if (msg.what == 1) {
                                    connection!!
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
