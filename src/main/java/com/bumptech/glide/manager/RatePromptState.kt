package com.bumptech.glide.manager

import android.app.Activity
import app.prompt.DismissListener

// State of one rate prompt (the app's own, not Glide's): the host activity, whether the longer
// wait before the "Rate" event applies, and the listener told when the prompt's dialogs close.
class RatePromptState(@JvmField val activity: Activity) {
    @JvmField
    var ignoreMinLaunchCount: Boolean = false

    @JvmField
    var dismissListener: DismissListener? = null
}
