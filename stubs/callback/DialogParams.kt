// Stand-in for AppCompat's alert-dialog controller internals (buttons, their messages, the
// handler and the dialog) that app.click.ClickDispatcher kind 5 names.
package callback

import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import android.view.View

class DialogParams(@JvmField val handler: Handler, @JvmField val dialogInterface: DialogInterface) {
    @JvmField var positiveButton: View? = null
    @JvmField var positiveMessage: Message? = null
    @JvmField var negativeButton: View? = null
    @JvmField var negativeMessage: Message? = null
    @JvmField var neutralButton: View? = null
    @JvmField var neutralMessage: Message? = null
}
