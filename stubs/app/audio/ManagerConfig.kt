// Stand-in for emoji2's background font loader holder (EmojiCompatInitializer's loader; its
// context), named by app.task.TaskRunnable kind 4.
package app.audio

import android.content.Context

class ManagerConfig(context: Context) {
    @JvmField
    val context: Context = context.applicationContext

    /** The provided instance (app.library.CallbackHolder.zza): the application context. */
    val value: Context get() = context
}
