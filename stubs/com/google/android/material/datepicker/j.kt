// Stand-in for material's date-picker dialog fragment (an internal class under its shrunk name,
// named by app.click.ClickDispatcher kind 4): its confirm button and the toggle of input mode.
package com.google.android.material.datepicker

import android.widget.Button

class j(@JvmField val E0: Button?) {
    @JvmField var inputMode: Int = 0

    fun c0() {
        inputMode = if (inputMode == 0) 1 else 0
    }
}
