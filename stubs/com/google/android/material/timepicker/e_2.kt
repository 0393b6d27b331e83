// Stand-in for material's time picker text input internals (a class under its shrunk name, named
// by app.tasks.DispatchRunnable kind 23).
package com.google.android.material.timepicker

class e_2 {
    @JvmField var updated: Boolean = false

    fun m() {
        updated = true
    }
}
