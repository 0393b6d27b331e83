// Stand-in for material's date-picker month adapter and its calendar bounds (internal classes,
// shrunk names; see i_2).
package com.google.android.material.datepicker

class p_2(@JvmField val a: Bounds) {
    /** The first month of the picker. */
    class Bounds(@JvmField val a: l_2)
}
