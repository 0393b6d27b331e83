package com.bumptech.glide.manager

import android.app.PendingIntent
import android.content.Context
import app.settings.AppConstants
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import lanrilor.sound.loud.speaker.booster.R

// The app's own (not Glide's): an instance is a plain lock object (the EQ widgets' update-thread
// lock, and the step that drops a task's result in AdLoader2's serial task chain); the companion
// builds the EQ widgets' click intents.
class a_2 : com.google.android.gms.tasks.Continuation<Any?, Any?> {
    override fun then(task: com.google.android.gms.tasks.Task<Any?>): Any? = null

    companion object {
        // Click on an EQ widget view, sent to WakeReceiver like the booster widget's: the state
        // button toggles the equalizer (hidden action), any other view opens the app (actionFour,
        // which WakeActivity logs as a widget open).
        @JvmStatic
        fun t(viewId: Int, context: Context): PendingIntent {
            if (viewId == R.id.img_widget_state || viewId == R.id.button1) {
                return c_2.A(context, d_2.n("", ""))
            }
            return c_2.A(context, AppConstants.actionFour())
        }
    }
}
