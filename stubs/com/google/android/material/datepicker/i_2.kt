// Stand-in for material's date-picker calendar (an internal class under its shrunk name, named by
// the dead month-scroll mode of app.dialog2.ScrollListener and by app.click.ClickDispatcher kind 3).
package com.google.android.material.datepicker

import androidx.recyclerview.widget.RecyclerView

class i_2(@JvmField val e0: RecyclerView) {
    /** The month shown. */
    @JvmField var a0: l_2? = null

    /** Selector mode: 1 days, 2 years. */
    @JvmField var b0: Int = 1

    fun a0(mode: Int) {
        b0 = mode
    }
}
