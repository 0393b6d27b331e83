package intents

import android.app.PendingIntent
import android.content.Context
import com.bumptech.glide.c_2

/** Click intent of a widget or notification button; the theme widgets' name for c_2.A. */
object PendingIntentHelper {
    @JvmStatic
    fun create(context: Context, action: String): PendingIntent = c_2.A(context, action)
}
