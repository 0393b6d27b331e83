package com.bumptech.glide.manager

import android.app.Activity
import app.prompt.DismissListener

// State of one rate prompt (the app's own, not Glide's): the host activity, whether the longer
// wait before the "Rate" event applies, and the listener told when the prompt's dialogs close.
class t_2(@JvmField val b: Activity) {
    @JvmField
    var a: Boolean = false

    @JvmField
    var c: DismissListener? = null
}
