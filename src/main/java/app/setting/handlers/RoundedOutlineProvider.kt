/*
 * Gives a view a rounded-rectangle outline that covers its full current size, with corner radius
 * cR.
 */
package app.setting.handlers

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(val cR: Float) : ViewOutlineProvider() {
    override fun getOutline(v: View, outline: Outline) {
        outline.setRoundRect(0, 0, v.width, v.height, cR)
    }
}
