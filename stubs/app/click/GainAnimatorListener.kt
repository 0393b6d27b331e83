// Stand-in for material's bottom-sheet dialog and its outside-touch cancel state (the library
// internal that app.click.ClickDispatcher kind 0 names).
package app.click

import android.app.Dialog
import android.content.Context

open class GainAnimatorListener(context: Context) : Dialog(context) {
    @JvmField var cancelable: Boolean = true
    @JvmField var canceledOnTouchOutside: Boolean = true
    @JvmField var canceledOnTouchOutsideSet: Boolean = false
}
