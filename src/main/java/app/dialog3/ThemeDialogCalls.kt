package app.dialog3

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar

// Library calls of ThemeDialog's colour picker kind under the names it uses.

/** Makes the sheet's container and behavior; material does this on the first getBehavior(). */
internal fun BottomSheetDialog.initBehavior() {
    behavior
}

/** Redraws the slider for the colour of its picker. */
internal fun BrightnessSlideBar.refresh() = notifyColor()
