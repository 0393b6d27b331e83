/*
 * A one-argument callback in which the meaning of param depends on mode. Mode 0 receives a boolean
 * grant result and shows a battery dialog on MainActivity. Mode 1 receives a drawable and installs
 * it on an image view, a compound button or a seek bar. The Jc constructor fixes mode 2, which
 * passes the flag, the target and param to Jc.a and returns its result. Fields are set only by the
 * two public constructors.
 */
package app.volume.ui

import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import app.adsdk.ActivityAction
import app.dialogs.Dialogs
import app.prompt.PromptManager
import android.widget.CompoundButton
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc
import lanrilor.sound.loud.speaker.booster.main.MainActivity

class ResultCallback private constructor() : (Any?) -> Any {

    /**
     * The flag means something different in each mode: the battery dialog option in mode 0,
     * progress versus thumb in mode 1, and the first argument of Jc.a in mode 2.
     */
    private var flag = false
    private var mode: Int = 0
    private var target: Any? = null

    constructor(obj: KeyEvent.Callback, flag: Boolean, mode: Int) : this() {
        this.mode = mode
        this.target = obj
        this.flag = flag
    }
    constructor(flag: Boolean, target: Jc) : this() {
        this.mode = 2
        this.flag = flag
        this.target = target
    }

    override fun invoke(param: Any?): Any {
        val target: Any? = target
        when (mode) {
            0 -> {
                val granted = param as Boolean
                if (granted) {
                    val activity = target as MainActivity
                    // ActivityAction with code 12 is passed to the dialog, and the shown dialog is
                    // kept in powerSaveDialog on the activity.
                    val dialog = Dialogs.createBatteryDialog(activity, flag, ActivityAction(activity, 12))
                    PromptManager.showDialog(activity, dialog)
                    activity.powerSaveDialog = dialog
                }
                return Unit
            }
            1 -> {
                val drawable = param as Drawable
                val view = target as View
                // A view of any other type ignores the drawable, and the callback still returns
                // Unit.
                if (view is AppCompatImageView) {
                    view.setImageDrawable(drawable)
                } else if (view is CompoundButton) {
                    view.setButtonDrawable(drawable)
                } else if (view is SeekBar) {
                    // The flag picks the progress drawable over the thumb
                    if (flag) {
                        view.progressDrawable = drawable
                    } else {
                        view.thumb = drawable
                    }
                }
                return Unit
            }
            else ->
                return Jc.a(this.flag, target as Jc, param as InMobiNative)
        }
    }
}
