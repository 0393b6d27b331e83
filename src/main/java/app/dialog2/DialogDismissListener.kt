package app.dialog2

import android.content.DialogInterface

/** Dismiss of the preset picker ([EqPresetDialog], kind 1): the equalizer page shows the preset now in use. */
class DialogDismissListener(private val dialog: EqPresetDialog, private val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(d: DialogInterface?) {
        if (kind == 1) {
            val page = dialog.presets.owner
            val context = page.context ?: return
            page.refreshPresets(context)
            page.refreshSaveState()
        }
    }
}
