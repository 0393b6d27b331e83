package app.splash.tasks

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent

/** Keys on the crash screen's non-cancelable dialog ([kind] 0): back closes dialog and activity. */
class ActivityKeyListener(private val activity: Activity, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (kind != 0 || keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event?.action == KeyEvent.ACTION_UP) {
            dialog?.dismiss()
            activity.finish()
        }
        return true
    }
}
