// Stand-in for the bottom-sheet dialog internals (its sheet view and the edge-to-edge insets
// callback) that the insets kind of app.callback.TypedCallback names; the material library keeps
// them private.
package bottomsheet

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class SheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    var edgeCallback: BottomSheetBehavior.BottomSheetCallback? = null

    val bottomSheet: FrameLayout?
        get() = findViewById(lanrilor.sound.loud.speaker.booster.R.id.design_bottom_sheet)
}

// Pads the sheet for the system bars while it is expanded to the top edge.
class InsetsSheetCallback(private val sheet: View?, private val insets: WindowInsetsCompat) :
    BottomSheetBehavior.BottomSheetCallback() {
    private var window: Window? = null

    fun setWindow(window: Window?) {
        this.window = window
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val top = if (bottomSheet.top < insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).top else 0
        sheet?.setPadding(sheet.paddingLeft, top, sheet.paddingRight, sheet.paddingBottom)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        onStateChanged(bottomSheet, BottomSheetBehavior.STATE_DRAGGING)
    }
}
