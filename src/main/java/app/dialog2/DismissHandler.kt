/*
 * Runs the callbacks of a dialog when it is dismissed. The numeric type picks which dialog class
 * owner is cast to and which of its listeners run. state is a holder that the dialog's click
 * actions share, so whatever they stored before dismissal is read here. If nothing was stored, a
 * BooleanRef reads false and an ObjectRef reads null. Both constructors fill the same three
 * fields, but the first accepts only a BooleanRef.
 */
package app.dialog2

import analytics.Analytics
import android.content.DialogInterface
import android.support.v4.media.session.p_2
import app.decode.DecodeHelpers
import app.dialog3.Holder
import app.dialog3.PriceOption
import app.dialog3.ThemeDialog
import app.dialog3.ThemeToggleListener
import app.prompt.DismissListener
import app.setting.handlers.Callback
import com.bumptech.glide.d_2
import ui.base.BaseBottomDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class DismissHandler : DialogInterface.OnDismissListener {
    /**
     * This is a Ref.BooleanRef for every type except 8, which uses a Ref.ObjectRef<Boolean?>.
     * onDismiss casts it unchecked, so a holder of the wrong kind throws ClassCastException.
     */
    val state: Serializable
    val type: Int
    val owner: BaseBottomDialog

    constructor(
        ref: Ref.BooleanRef,
        dialog: BaseBottomDialog,
        type: Int
    ) {
        this.state = ref
        this.owner = dialog
        this.type = type
    }

    constructor(
        dialog: BaseBottomDialog,
        state: Serializable,
        type: Int
    ) {
        this.owner = dialog
        this.state = state
        this.type = type
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Each branch casts owner to one concrete dialog class, so type must match the dialog it
        // is attached to. PermissionDialog passes 0, 1, 3, 5, 8 and 9 for its kinds 0, 2, 4, 5, 6
        // and 7. A value outside 0 to 9 takes the LimitDialog branch.
        when (type) {
            0 -> {
                val d = owner as PermissionDialog
                (d.listener as (Boolean) -> Unit).invoke((state as Ref.BooleanRef).element)
            }
            1 -> {
                val d = owner as PermissionDialog
                (d.listener as DismissListener).onDismiss(d)
                // The DismissListener is told first. The host callback runs afterwards, and only
                // when the flag is true.
                if ((state as Ref.BooleanRef).element) {
                    (d.host as () -> Unit).invoke()
                }
            }
            2 -> {
                val d = owner as PromptDialog2
                // The appended suffix is "1" while d.flag is true and "2" once it is false.
                // FeedbackClickHandler sets flag to false before it dismisses a PromptDialog2, so
                // if this handler is attached to that dialog, those dismissals report "2".
                val flag = if (d.flag) "1" else "2"
                val eventValue = DecodeHelpers.appendJoinedKey(
                    "", "", "eventValue",
                    StringBuilder().append(d_2.n("", "")).append(flag)
                )
                val app = p_2.e
                // Nothing is logged when p_2.e is null, but the start or stop call below still
                // runs.
                if (app != null) {
                    Analytics.logEvent(app, "Permission_KeepLive", "action", eventValue)
                }
                (if ((state as Ref.BooleanRef).element) {
                    (d.listener as KeepLiveListener).start()
                } else {
                    (d.listener as KeepLiveListener).stop()
                })
            }
            3 -> {
                val d = owner as PermissionDialog
                (if ((state as Ref.BooleanRef).element) {
                    (d.listener as KeepLiveCallback).start()
                } else {
                    (d.listener as KeepLiveCallback).stop()
                })
            }
            4 -> {
                val d = owner as VolumeLevelDialog
                d.dismissListener.onDismiss(d)
                if ((state as Ref.BooleanRef).element) {
                    d.callback.invoke()
                }
            }
            5 -> {
                val d = owner as PermissionDialog
                (d.host as DismissListener).onDismiss(d)
                (d.listener as (Boolean) -> Unit).invoke((state as Ref.BooleanRef).element)
            }
            6 -> {
                val d = owner as ThemeDialog
                // Confirmation happens before the view's DismissListener hears of the dismissal.
                // Type 7 uses the same order.
                if ((state as Ref.BooleanRef).element) {
                    (d.data as Holder).onConfirmed()
                }
                (d.view as DismissListener).onDismiss(d)
            }
            7 -> {
                val d = owner as ThemeDialog
                if ((state as Ref.BooleanRef).element) {
                    (d.data as PriceOption).onConfirmed()
                }
                (d.view as DismissListener).onDismiss(d)
            }
            8 -> {
                val d = owner as PermissionDialog
                (d.listener as DismissListener).onDismiss(d)
                // The choice stays null when the dialog was closed without picking an option
                val value = (state as Ref.ObjectRef<Boolean?>).element
                // Only an explicit true or false reaches onToggle, and by then the listener above
                // has already been told of the dismissal.
                if (value != null) {
                    (d.host as ThemeToggleListener).onToggle(value)
                }
            }
            9 -> {
                val d = owner as PermissionDialog
                (if ((state as Ref.BooleanRef).element) {
                    (d.listener as Callback).start()
                } else {
                    (d.listener as Callback).stop()
                })
            }
            else -> {
                // Any other type expects a LimitDialog owner and runs its target only when the
                // flag is true.
                if ((state as Ref.BooleanRef).element) {
                    (owner as LimitDialog).target.invoke()
                }
            }
        }
    }
}
