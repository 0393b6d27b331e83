// Stand-ins for another version's dialogs (a permission dialog and a bottom-sheet prompt), named
// only by app.AppHelper.createDismissDialog and createBottomSheet, which nothing in this build
// calls. This version's dialogs are app.dialog2.PermissionDialog and PromptDialog2. Each is a
// plain dialog that reports its close to the listener given.
package O8

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import app.prompt.DismissListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import T8.PermissionInfo

fun interface DialogListener : DialogInterface.OnDismissListener

class PermissionDialog(activity: Activity, @JvmField val info: PermissionInfo?, listener: DismissListener) :
    Dialog(activity) {
    init {
        setOnDismissListener(listener)
    }
}

class PromptDialog2(activity: Activity, @JvmField val inForeground: Boolean, listener: DialogListener?) :
    BottomSheetDialog(activity) {
    init {
        setOnDismissListener(listener)
    }
}
