// Stand-in for material's date-picker UTC date helper (internal class, shrunk name; see i_2).
package com.google.android.material.datepicker

import java.util.Calendar
import java.util.TimeZone

object t_2 {
    /** A UTC copy of [calendar]. */
    @JvmStatic
    fun a(calendar: Calendar): Calendar {
        val copy = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        copy.timeInMillis = calendar.timeInMillis
        return copy
    }
}
