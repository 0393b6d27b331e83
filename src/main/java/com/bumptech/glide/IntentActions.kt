package com.bumptech.glide

// Hidden intent actions of the widget and notification buttons (the app's own, not Glide's). This
// build has no decoder: the action comes back as given, so blanked actions stay blank and alike.
object IntentActions {
    @JvmStatic
    fun build(cipher: String, key: String): String = cipher
}
