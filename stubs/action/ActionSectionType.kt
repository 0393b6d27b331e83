// Stands in for the broadcast receiver of appcompat's auto night-mode manager (WidgetViewBinder's
// dead copy registers it for the filter of createIntentFilter).
package action

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget.WidgetViewBinder

class ActionSectionType(val binder: WidgetViewBinder, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        binder.updateViews()
    }
}
