package app.tasks

import android.graphics.Point
import com.skydoves.colorpickerview.ColorPickerView

// The colour picker calls of SwitchTask 3 and DispatchRunnable 2 under the names they use.

/** Moves the selector to the point of [color] on the palette. */
@Throws(IllegalAccessException::class)
fun ColorPickerView.selectByColor(color: Int) = selectByHsvColor(color)

/** Reapplies [color] as the picked colour and tells the listener. */
fun ColorPickerView.applyColor(color: Int) {
    pureColor = color
    fireColorListener(color, false)
}

/** Moves the selector to [point]. */
fun ColorPickerView.moveSelector(point: Point) = setSelectorPoint(point.x, point.y)
