// Stand-in for the classes that app.tasks.SwitchTask kind 24 names and that neither the app nor a
// served library has: a dialog holding a preview view, and the applier that paints one colour of
// themes.ThemeColor.palette onto it. Nothing posts kind 24; applying writes to android.util.Log.
package display

import android.util.Log
import android.view.View
import themes.ThemeColor

class PreviewDialog {
    @JvmField
    var previewView: View? = null
}

class ThemeApplier(private val view: View?, private val kind: Int) {
    companion object {
        @JvmStatic
        fun apply(applier: ThemeApplier, color: ThemeColor, value: Int, mask: Int) {
            Log.d("ThemeApplier", "kind ${applier.kind}: ${color.name} on ${applier.view}")
        }
    }
}
