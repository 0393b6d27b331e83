package dialogs

import android.app.Activity
import androidx.appcompat.app.AppCompatDialog

/** A themed AppCompat dialog owned by an activity (the rate dialog). */
open class AppDialog(val activity: Activity, theme: Int) : AppCompatDialog(activity, theme)
