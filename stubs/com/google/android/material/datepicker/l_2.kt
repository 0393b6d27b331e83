// Stand-in for material's date-picker month (internal class, shrunk name; see i_2).
package com.google.android.material.datepicker

import java.util.Calendar

class l_2(@JvmField val a: Calendar)
