package prompt

import android.content.DialogInterface
import app.update.UpdateHostWrapper

/** The update prompt closed (SwitchTask 5): its controller no longer holds the screen. */
class PromptDismissCallback(private val controller: UpdateHostWrapper) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        controller.hostActivity = null
    }
}
